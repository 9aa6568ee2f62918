/*
 * A non-cancelable dialog whose content is an empty transparent FrameLayout and whose window is
 * shrunk to 1 dp square at the screen center on each show. Only code holding a reference can
 * dismiss it.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obvifen.smarthome_app.R;

import app.util.ScreenUtils;

public class TransparentDialog extends Dialog {

  public TransparentDialog(@NonNull Context context) {
    this(context, R.style.little_trans_dialog);
  }

  private TransparentDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    ViewGroup transparent = new FrameLayout(context);
    transparent.setBackgroundColor(Color.TRANSPARENT);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    transparent.setLayoutParams(layoutParams);
    setContentView(transparent);
  }

  @Override
  public void show() {
    // The window is sized after super.show, so every show resets it to 1 dp by 1 dp, for example 3
    // px square at 3 px per dp.
    super.show();
    Window dialogWindow = getWindow();
    if (dialogWindow != null) {
      dialogWindow.setGravity(Gravity.CENTER);
      WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
      layoutParams.width = ScreenUtils.dpToPx(1.0F);
      layoutParams.height = ScreenUtils.dpToPx(1.0F);
      dialogWindow.setAttributes(layoutParams);
    }
  }
}
