/*
 * Bottom-sliding wheel picker for the numbers 01 to 99, which returns the choice as a two-digit
 * string. setInitialValue parses and clamps the starting value, onCreateView builds the item list,
 * and setUiBeforShow styles the wheel and scrolls it to that value. The confirm button reports the
 * wheel's current item to the listener before the dialog closes.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.TimeWhweelView;
import com.obvifen.smarthome_app.widgets.wheel.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeederBottomDialog extends BottomBaseDialog<FeederBottomDialog> {

    @BindView(R.id.twv_feeder)
    TimeWhweelView twvFeeder;

    private List<String> items = new ArrayList<>(99);
    private int selectedIndex = 1;
    private OnFeederSelectedListener listener;

    public FeederBottomDialog(Context context) {
        super(context);
    }

    public FeederBottomDialog(Context context, View animateView) {
        super(context, animateView);
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        View view = View.inflate(mContext,R.layout.dialog_wheel_feeder,null);
        ButterKnife.bind(this, view);

        fillItems();   //填充01～99

        return view;
    }

    private void fillItems() {
        // Produces 99 zero-padded entries, so position p holds the number p+1: position 0 is 01
        // and position 98 is 99.
        for (int i = 1; i < 100; i++) {
            items.add(String.format(Locale.CHINA, "%02d", i));
        }
    }

    public void setInitialValue(@android.support.annotation.NonNull String initialValue) {
        // Unparseable text falls back to 1, and out-of-range numbers are clamped: 0 gives 1, 150
        // gives 99, and 7 stays 7.
        try {
            selectedIndex = Integer.valueOf(initialValue);
        } catch (NumberFormatException e) {
            selectedIndex = 1;
        }
        selectedIndex = selectedIndex < 1 ? 1 : selectedIndex > 99 ? 99 : selectedIndex;
    }

    @Override
    public void setUiBeforShow() {
        int selectedTextColor = ContextCompat.getColor(mContext, R.color.value_ffb11b);
        twvFeeder.setColorBlack(selectedTextColor);
        twvFeeder.setItems(items);
        twvFeeder.setTextGravity(LoopView.TextGravity.CENTER);
        twvFeeder.setInitPosition(selectedIndex - 1); //因为没有0
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Both buttons arrive here and both close the dialog; only confirm notifies the listener,
        // passing the selected string, such as 07.
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onItemSelected(this,(String) twvFeeder.getSelectedItem());
                }
                break;
        }
        dismiss();
    }

    public void setListener(OnFeederSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFeederSelectedListener{
        void onItemSelected(FeederBottomDialog dialog, String item);
    }

}
