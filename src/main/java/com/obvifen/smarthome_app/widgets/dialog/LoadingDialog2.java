/*
 * A non-cancelable loading dialog that holds a progress bar and a message text. The constructor
 * inflates and attaches the layout once; setMessage works before or after showCentered, which
 * sizes the window and shows it.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class LoadingDialog2 extends Dialog {
	private ProgressBar progressBar;

	private TextView waitingText;

	public LoadingDialog2(@NonNull Context context) {
		this(context, R.style.luency_dialog);
	}

	private LoadingDialog2(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		View rootView = View.inflate(context, R.layout.dialog_loading_layout, null);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		waitingText = (TextView) rootView.findViewById(R.id.tv_waiting);
		setContentView(rootView);
		// Neither back press nor an outside touch closes it, so the caller must dismiss it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public void setMessage(@StringRes int id) {
		if (waitingText != null) waitingText.setText(id);
	}

	public void setMessage(String msg) {
		if (waitingText != null) waitingText.setText(msg);
	}

	/**
	 * Shows only when both the progress bar and the window exist; otherwise the call does nothing.
	 */
	public void showCentered() {
		if (progressBar != null) {
			Window window = getWindow();
			if (window != null) {
				progressBar.setIndeterminate(true);
				window.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams windowParams = window.getAttributes();
				// Width is 55% of the screen width, truncated: on a 1080 px wide screen, 1080 *
				// 0.55 = 594 px.
				windowParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.55f);
				window.setAttributes(windowParams);
				show();
			}
		}
	}
}
