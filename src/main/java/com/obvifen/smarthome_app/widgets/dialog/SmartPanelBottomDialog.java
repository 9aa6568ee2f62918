/*
 * Shows a bottom sheet with one seek bar for choosing a single value, and returns that value with
 * a caller-chosen key. Before showing, the caller sets the range, the key and the starting value.
 * setUiBeforShow applies the range at once and posts the bar styling and the starting value to the
 * UI thread. On confirm, the listener gets the key and the bar's current value, and either button
 * dismisses the dialog.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

public class SmartPanelBottomDialog extends BottomBaseDialog<SmartPanelBottomDialog> {
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tv_sensor_name)
    TextView tvSensorName;
    @BindView(R.id.range_start)
    TextView rangeStart;
    @BindView(R.id.range_end)
    TextView rangeEnd;
    @BindView(R.id.single_seekbar)
    NewPickSeekBarView singleSeekbar;
    /**
     * All four default to 0, so without a setProgressRange call the bar spans 0 to 0.
     */
    private int resultKey, initialValue, progressMin, progressMax;
    private OnValueSelectedListener listener;

    public SmartPanelBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        View inflate = View.inflate(mContext, R.layout.dialog_single_seekbar_bottom, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * Must be called before setUiBeforShow, which is the only place the range is applied.
     */
    public void setProgressRange(int progressMin, int progressMax) {
        this.progressMin = progressMin;
        this.progressMax = progressMax;
    }

    /**
     * The dialog never reads helperKey itself. It only hands it back unchanged in onValueChanged.
     */
    public void setSelection(int helperKey, int initialValue) {
        this.resultKey = helperKey;
        this.initialValue = initialValue;
    }

    @Override
    public void setUiBeforShow() {
        singleSeekbar.setRange(progressMin, progressMax);
        // The colours, the 4 dp size, touch enabling and the starting value are applied later
        // through post, not during setUiBeforShow, so they take effect after the range set just
        // above.
        singleSeekbar.post(new Runnable() {
            @Override
            public void run() {
                singleSeekbar.getNewPickSeekBar().setColors(ScreenUtils.dpToPx(4f), Color.parseColor("#CCCCCC"), Color.parseColor("#00c7b3"))
                        .setTouchEnabled(true);
                singleSeekbar.setValue(initialValue).refresh();
            }
        });
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (listener != null)
                    listener.onValueChanged(resultKey, singleSeekbar.getBarViewValue());
                break;
            case R.id.btn_cancel:
                break;
        }
        dismiss();
    }

    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnValueSelectedListener {
        void onValueChanged(int helperKey, int value);
    }
}
