/*
 * Bottom-sheet dialog around a RoomWheelLoopView with cancel and confirm buttons. The caller fills
 * the wheel through getRoomWheel and reacts in its OnConfirmListener. Cancel only dismisses;
 * confirm calls the listener, if one is set, and then dismisses.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.RoomWheelLoopView;

public class WheelBottomDialog extends BottomBaseDialog<WheelBottomDialog> {

    @BindView(R.id.room_wheel)
    RoomWheelLoopView roomWheel;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private OnConfirmListener listener;

    public WheelBottomDialog(Context context, View animationView) {
        super(context, animationView);
    }

    public WheelBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        final View view = View.inflate(mContext, R.layout.dialog_wheel_bottom, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Null until onCreateView binds the views.
     */
    public RoomWheelLoopView getRoomWheel() {
        return roomWheel;
    }

    @Override
    public void setUiBeforShow() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener runs before dismiss; with no listener set, confirm acts like cancel.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
