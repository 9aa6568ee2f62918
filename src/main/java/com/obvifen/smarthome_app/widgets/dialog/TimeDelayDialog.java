/*
 * Bottom-sheet picker for a delay in minutes and seconds, exchanged with callers as a millisecond
 * count in a String. setDelay must run before show, because setUiBeforShow positions the two 0-59
 * wheels from the minutes and seconds it stores. Confirm converts the wheel selection back to
 * milliseconds, passes it to the listener and then dismisses the dialog.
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

public class TimeDelayDialog extends BottomBaseDialog<TimeDelayDialog> {
    @BindView(R.id.time_wheel_min)
    TimeWhweelView timeWheelMin;
    @BindView(R.id.time_wheel_second)
    TimeWhweelView timeWheelSecond;
    /**
     * Starting wheel positions set by setDelay; index i in each wheel holds the value i.
     */
    private int minutes = 0, seconds = 0;
    private OnDelaySelectedListener listener;

    private List<String> minuteItems = new ArrayList<>(60), secondItems = new ArrayList<>(60);

    public TimeDelayDialog(Context context, View animationView, @android.support.annotation.NonNull OnDelaySelectedListener listener) {
        this(context, animationView);
        this.listener = listener;
    }

    private TimeDelayDialog(Context context, View animationView) {
        super(context, animationView);
    }

    /**
     * Splits a millisecond string into whole minutes and seconds and drops any part below a
     * second: "125000" gives 2 min 5 s and "1500" gives 0 min 1 s. A non-numeric or null string
     * resets both to 0.
     */
    public void setDelay(String delay) {
        try {
            int delayMillis = Integer.parseInt(delay);
            int delaySeconds = delayMillis / 1000;
            minutes = delaySeconds / 60;
            seconds = delaySeconds % 60;
        } catch (NumberFormatException e) {
            minutes = 0;
            seconds = 0;
        }
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        View view = View.inflate(mContext, R.layout.dialog_delay_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        minuteItems.clear();
        secondItems.clear();
        //设置分钟和秒选项
        for (int i = 0; i < 60; i++) {
            // Both wheels get the same two-digit list, "00" to "59".
            String item = String.format(Locale.CHINA, "%02d", i);
            minuteItems.add(item);
            secondItems.add(item);
        }
        int cyanBlueColor = ContextCompat.getColor(mContext, R.color.green_blue);
        timeWheelMin.setColorBlack(cyanBlueColor);
        timeWheelSecond.setColorBlack(cyanBlueColor);
        timeWheelMin.setItems(minuteItems);
        timeWheelSecond.setItems(secondItems);
        timeWheelMin.setTextGravity(LoopView.TextGravity.CENTER);
        timeWheelSecond.setTextGravity(LoopView.TextGravity.CENTER);
        timeWheelMin.setInitPosition(minutes);
        timeWheelSecond.setInitPosition(seconds);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The public constructor takes the listener as required; it is called before
                // dismiss.
                listener.onDelaySelected(this, getDelayMillis());
                dismiss();
                break;
        }
    }

    /**
     * Inverse of setDelay: "02" and "05" give (2 * 60 + 5) * 1000 = 125000. If either item does
     * not parse, "0" is returned.
     */
    private String getDelayMillis() {
        String minute = (String) timeWheelMin.getSelectedItem();
        String second = (String) timeWheelSecond.getSelectedItem();
        String durationMs = "0";
        try {
            durationMs = String.valueOf((Integer.parseInt(minute) * 60 + Integer.parseInt(second)) * 1000);
        } catch (NumberFormatException e) {
        }
        return durationMs;
    }

    public interface OnDelaySelectedListener {
        void onDelaySelected(TimeDelayDialog dialog, String delayMillis);
    }
}
