/*
 * Feeds a MagicIndicator tab strip. The navigator asks getCount for the number of tabs,
 * getTitleView for each index and getIndicator for the marker. Each title is a text view that dims
 * when unselected, and tapping it passes its index to the page-select callback. The text size is
 * read when a title view is built, so it must be set before the navigator creates its views. The
 * titles list is held as given, not copied, so later changes to it affect the tabs.
 */
package indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * Tab titles of the chart pages; a click on a title selects its page.
 */
public class IndicatorTitleAdapter extends CommonNavigatorAdapter {
    private final List<String> titles;
    private final OnPageSelectListener listener;
    /**
     * The default of 14 applies to every title unless setTextSize is called before the views are
     * built. Views that already exist keep their old size.
     */
    private float textSize = 14f;

    public IndicatorTitleAdapter(List<String> titles, OnPageSelectListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so getTitleView is not reached with a null list through
        // the count.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(titles.get(index));
        titleView.setTextSize(textSize);
        // Alpha 0x99 is 153 of 255, about 60 percent opaque white, for titles that are not
        // selected.
        titleView.setNormalColor(Color.parseColor("#99FFFFFF"));
        titleView.setSelectedColor(Color.WHITE);
        // The listener captures its own final index, so each title reports its own position.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicking a title does nothing.
                if (listener != null) {
                    listener.onPageSelected(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // A single white line marks the selected title.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.WHITE);
        return indicator;
    }

    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }
}
