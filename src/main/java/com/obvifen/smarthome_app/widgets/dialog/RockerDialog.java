/*
 * Presents pan-tilt controls in a dialog that slides in from the right edge. The back icon
 * dismisses the dialog. The plus and minus icons send TOP and BOTTOM to the listener, and the
 * rocker view gets the same listener for its joystick directions. showAtHeight sets only the
 * height, so the width comes from the theme and layout.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zensalia.library.rockers.RockerState;
import com.zensalia.library.rockers.RockerView;
import com.obvifen.smarthome_app.R;

import rocker.RockerListener;

public class RockerDialog extends Dialog {
    public RockerDialog(@NonNull Context context, @NonNull RockerListener listener) {
        // The public constructor fixes the theme and makes the dialog cancelable by the back key
        // and by touches outside it.
        this(context, R.style.ezviz_hori_dialog_style, listener);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private RockerDialog(@NonNull Context context, @StyleRes int themeResId, @NonNull final RockerListener listener) {
        super(context, themeResId);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_ezviz_hori_plat, null);
        // 设置返回事件
        rootView.findViewById(R.id.iv_dialog_ezviz_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置云台上仰下俯事件
        rootView.findViewById(R.id.iv_plat_horiz_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed along, so the listener can tell which icon sent the
                // direction.
                listener.onRockerDirection(v, RockerState.TOP);
            }
        });
        rootView.findViewById(R.id.iv_plat_horiz_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRockerDirection(v, RockerState.BOTTOM);
            }
        });
        // 设置上下左右摇杆事件
        RockerView rvPlat = (RockerView) rootView.findViewById(R.id.rv_plat);
        // The listener is passed straight to the rocker view, so joystick moves reach the same
        // listener as the plus and minus clicks.
        rvPlat.setRockerListener(listener);
        setContentView(rootView);
    }

    /**
     * Without a window, nothing is shown.
     */
    public void showAtHeight(int height) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            window.setWindowAnimations(R.style.popup_ezviz_camera_right_left);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = height;
            window.setAttributes(params);
            show();
        }
    }
}
