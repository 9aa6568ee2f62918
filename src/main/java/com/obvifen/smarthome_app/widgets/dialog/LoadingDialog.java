/*
 * Shows a centred, non-cancelable indeterminate progress dialog that is a quarter of the screen
 * wide, with its waiting text hidden. showLoading records a tag and starts a 10 second timeout
 * that dismisses the dialog and shows a no-response toast. dismissLoading closes the dialog only
 * for a null tag or the recorded tag. Both the dismiss listener and onStop clear the pending
 * timeout, so a normal dismissal cancels it.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class LoadingDialog extends Dialog {
    private ProgressBar progressBar;
    /**
     * The Handler is built without a Looper argument, so it posts to the looper of the thread that
     * creates the dialog.
     */
    private Handler handler = new Handler();
    private String tag;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);

    }

    private LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View rootView = View.inflate(context, R.layout.dialog_loading_layout, null);
        progressBar = rootView.findViewById(R.id.pb_loading);
        rootView.findViewById(R.id.tv_waiting).setVisibility(View.GONE);
        setContentView(rootView);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public void showLoading(@NonNull String tag) {
        // While the dialog is showing, a second call changes neither the tag nor the timeout.
        if (isShowing()) return;
        Window window = getWindow();
        if (window != null) {
            this.tag = tag;
            progressBar.setIndeterminate(true);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is a quarter of the screen, so a 1080 px wide screen gives a 270 px
            // dialog.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.25f);
            window.setAttributes(params);
            show();
            // 10s未得到响应
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    Toast.makeText(getContext(), R.string.device_no_response, Toast.LENGTH_SHORT).show();
                }
            }, 10000);
        }
    }

    public void dismissLoading(@Nullable String tag) {
        // A null tag always dismisses. If the dialog was shown with tag "B", dismissLoading("A")
        // leaves it open.
        if (tag == null || tag.equals(this.tag)) {
            dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
