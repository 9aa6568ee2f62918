/*
 * Binds the code-lock screen's views into the activity. The two status images and the open/close
 * container are fetched for display only. The manage icon, the open and close keys, and both title
 * bar views send clicks to the single onHandleClick(View). The constructor looks up each id in
 * order and fails at the first one that is missing or of the wrong class. unbind() nulls the six
 * activity fields, detaches the five listeners and clears target; a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.TitleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CodeLockDeviceActivityBinding<T extends CodeLockDeviceActivity> implements Unbinder {
  protected T target;

  private View manageView;

  private View keyOpenView;

  private View keyCloseView;

  private View baseTopLeftView;

  private View baseTopRightImgView;

  public CodeLockDeviceActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // lockCircle and lockLoading get no listeners; the activity only reads or changes them.
    target.lockCircle = finder.findRequiredViewAsType(source, R.id.lock_circle, "field 'lockCircle'", ImageView.class);
    target.lockLoading = finder.findRequiredViewAsType(source, R.id.lock_loading, "field 'lockLoading'", ImageView.class);
    view = finder.findRequiredView(source, R.id.im_goto_manage, "field 'imGotoManage' and method 'onHandleClick'");
    target.imGotoManage = finder.castView(view, R.id.im_goto_manage, "field 'imGotoManage'", ImageView.class);
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    target.llOpenClose = finder.findRequiredViewAsType(source, R.id.ll_open_close, "field 'llOpenClose'", LinearLayout.class);
    // keyOpen and keyClose are checked as TitleImageView, so a layout that uses any other view
    // class for these ids fails at binding time rather than later.
    view = finder.findRequiredView(source, R.id.key_open, "field 'keyOpen' and method 'onHandleClick'");
    target.keyOpen = finder.castView(view, R.id.key_open, "field 'keyOpen'", TitleImageView.class);
    keyOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.key_close, "field 'keyClose' and method 'onHandleClick'");
    target.keyClose = finder.castView(view, R.id.key_close, "field 'keyClose'", TitleImageView.class);
    keyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    // The title bar views are looked up only to attach the handler. The activity reaches them
    // solely through the View argument of onHandleClick.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onHandleClick'");
    baseTopRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check turns a repeated unbind() into an IllegalStateException instead of a
    // NullPointerException on the cleared private fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.lockCircle = null;
    target.lockLoading = null;
    target.imGotoManage = null;
    target.llOpenClose = null;
    target.keyOpen = null;
    target.keyClose = null;

    // Listeners are removed before their private references are dropped. After this, taps on the
    // lock keys no longer reach the activity even if the views remain attached.
    manageView.setOnClickListener(null);
    manageView = null;
    keyOpenView.setOnClickListener(null);
    keyOpenView = null;
    keyCloseView.setOnClickListener(null);
    keyCloseView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    this.target = null;
  }
}
