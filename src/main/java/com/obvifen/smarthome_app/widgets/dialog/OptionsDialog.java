/*
 * Builds a bottom-sheet menu in code: a rounded white panel with an optional title and a ListView
 * of HostPort entries labelled by their host field, plus a separate rounded cancel button below
 * it. onCreateView creates the views and stores them in fields. setUiBeforShow then pushes the
 * configured title, text sizes, colours, adapter and click handlers into them, so it depends on
 * onCreateView having run first. The chainable setters only store values, which take effect the
 * next time setUiBeforShow runs. Tapping cancel dismisses the dialog, while tapping an option only
 * passes its HostPort to the listener and leaves dismissing to that listener.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.OnOptionSelectedListener;

import java.util.ArrayList;

import app.net.HostPort;

/**
 * description：底部选项菜单（选项列表加取消按钮），选项文字为 HostPort.host
 */
public class OptionsDialog extends BottomBaseDialog<OptionsDialog> {
    /**
     * Held by reference and shared by the adapter and the item click handler, so a row position
     * maps straight to an index in this list.
     */
    private final ArrayList<HostPort> items;
    private TextView titleView;
    private ListView listView;
    private TextView cancelView;
    /**
     * Read only in setUiBeforShow; false hides the title with GONE, so it takes no space in the
     * panel.
     */
    private boolean titleShown = true;
    private String title = "";
    private float itemTextSize = 17f;
    private int itemTextColor = Color.parseColor("#44A2FF");
    private float cancelTextSize = 17f;
    private int cancelTextColor = Color.parseColor("#44A2FF");
    /**
     * Defaults to the platform's localized cancel string, set in the constructor because it needs
     * the Context.
     */
    private String cancelText;
    /**
     * Null leaves the list without a layout animation.
     */
    private LayoutAnimationController layoutAnimation;
    /**
     * Null means taps on options do nothing.
     */
    private OnOptionSelectedListener listener;

    public OptionsDialog(Context context, ArrayList<HostPort> items, View animateView) {
        super(context, animateView);
        this.items = items;
        cancelText = context.getString(android.R.string.cancel);
    }

    public OptionsDialog showTitle(boolean shown) {
        titleShown = shown;
        return this;
    }

    public OptionsDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsDialog setItemTextSize(float size) {
        itemTextSize = size;
        return this;
    }

    public OptionsDialog setItemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    public OptionsDialog setCancelTextSize(float size) {
        cancelTextSize = size;
        return this;
    }

    public OptionsDialog setCancelTextColor(int color) {
        cancelTextColor = color;
        return this;
    }

    public OptionsDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsDialog setLayoutAnimation(LayoutAnimationController animation) {
        layoutAnimation = animation;
        return this;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // The 10dp padding on the root keeps both rounded blocks away from the screen edges.
        root.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));

        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(roundRect(Color.WHITE));
        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        panel.addView(titleView);
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#D7D7D9")));
        listView.setDividerHeight(1);
        panel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(panel);

        cancelView = new TextView(mContext);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setBackground(roundRect(Color.WHITE));
        // The cancel block is a fixed 48dp tall and sits 7dp below the panel.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
        lp.topMargin = dp2px(7);
        root.addView(cancelView, lp);
        return root;
    }

    /**
     * Each call makes a new drawable, so the panel and the cancel view never share one background
     * instance; the corner radius is 5dp.
     */
    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp2px(5));
        return drawable;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setVisibility(titleShown ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        cancelView.setText(cancelText);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        cancelView.setTextColor(cancelTextColor);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setLayoutAnimation(layoutAnimation);
        // Resource id 0 is never inflated because getView is overridden to build plain TextViews.
        // A recycled convertView is reused when it is a TextView, and every property is set again
        // on it so no styling carries over between rows.
        listView.setAdapter(new ArrayAdapter<HostPort>(mContext, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                view.setGravity(Gravity.CENTER);
                view.setMinHeight(dp2px(48));
                // Only the host field forms the label.
                view.setText(getItem(position).host);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
                view.setTextColor(itemTextColor);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The list has no header views, so position indexes items directly; the dialog
                    // stays open after this call.
                    listener.onOptionSelected(parent, view, position, items.get(position));
                }
            }
        });
    }
}
