/*
 * Shows a bottom sheet with two hour wheels for picking a start and an end hour, and reports the
 * pair as an "HH:00~HH:00" string. A caller may seed the wheels with setTimeRange before showing.
 * setUiBeforShow then fills both wheels with the same 24 labels and scrolls each wheel to its
 * stored hour. On confirm, getSelectedRange reads the wheels and the registered listener receives
 * the dialog and the string. Either button then dismisses the dialog.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

public class MessageBottomDialog extends BottomBaseDialog<MessageBottomDialog> {

    /**
     * Hour labels shared by both wheels. Index i holds hour i, which is why a stored hour can be
     * passed straight to setInitPosition.
     */
    private List<String> items = new ArrayList<>(24);
    /**
     * Hours shown before any setTimeRange call, and the fallback when a wheel reports an empty
     * selection.
     */
    private int startHour = 21, endHour = 7;
    private OnConfirmListener listener;
    @BindView(R.id.time_wheel_start)
    TimeWhweelView timeWheelStart;
    @BindView(R.id.time_wheel_end)
    TimeWhweelView timeWheelEnd;

    public MessageBottomDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public MessageBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        View inflate = View.inflate(mContext, R.layout.dialog_wheel_message_time, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Clearing first keeps the list at 24 entries if setUiBeforShow runs again, instead of growing
        // to 48.
        items.clear();
        for (int i = 0; i < 24; i++) {
            // A fixed locale keeps the zero-padded digits ASCII whatever the device locale, so
            // hour 7 gives "07:00".
            String item = String.format(Locale.CHINA, "%02d", i) + ":00";
            items.add(item);
        }
        int selectedTextColor = ContextCompat.getColor(mContext, R.color.device_black);
        timeWheelStart.setColorBlack(selectedTextColor);
        timeWheelEnd.setColorBlack(selectedTextColor);
        timeWheelStart.setItems(items);
        timeWheelEnd.setItems(items);
        timeWheelStart.setTextGravity(LoopView.TextGravity.CENTER);
        timeWheelEnd.setTextGravity(LoopView.TextGravity.CENTER);
        timeWheelStart.setInitPosition(startHour);
        timeWheelEnd.setInitPosition(endHour);
    }

    /**
     * Only the hour of each side is kept, so "22:30~06:15" sets startHour 22 and endHour 6. Empty
     * input, or a string that does not split into exactly two parts on "~", leaves both hours
     * unchanged. A non-numeric hour makes Integer.parseInt throw NumberFormatException.
     */
    public void setTimeRange(String timeRange) {
        if (!TextUtils.isEmpty(timeRange)) {
            String[] split = timeRange.split("~");
            if (split.length == 2) {
                String[] startS = split[0].split(":");
                String[] endS = split[1].split(":");
                startHour = Integer.parseInt(startS[0]);//数组第一个肯定代表小时
                endHour = Integer.parseInt(endS[0]);
            }
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirm(this, getSelectedRange());
                }
                break;
            case R.id.btn_cancel:
                break;
        }
        // Reached by both buttons, so cancel only closes the dialog, while confirm first notifies
        // the listener.
        this.dismiss();
    }

    public void setListener(@android.support.annotation.NonNull OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Falls back to the stored hour for any wheel whose selected item is empty. With both wheels
     * empty and the default hours, the result is "21:00~07:00".
     */
    private String getSelectedRange() {
        String selectedItemStart = (String) timeWheelStart.getSelectedItem();
        String selectedItemEnd = (String) timeWheelEnd.getSelectedItem();
        String selectedRange;
        if (TextUtils.isEmpty(selectedItemStart)) {
            selectedItemStart = String.format(Locale.CHINA, "%02d", startHour) + ":00";
        }
        selectedRange = selectedItemStart;
        selectedRange += "~";
        if (TextUtils.isEmpty(selectedItemEnd)) {
            selectedItemEnd = String.format(Locale.CHINA, "%02d", endHour) + ":00";
        }
        selectedRange += selectedItemEnd;
        return selectedRange;
    }


    public interface OnConfirmListener {
        void onConfirm(MessageBottomDialog dialog, String selectedTimeRange);
    }
}
