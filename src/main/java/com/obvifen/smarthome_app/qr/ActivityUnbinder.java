/*
 * Routes clicks on CaptureActivity's left and right views to its onHandleClick, passing the
 * clicked view so the handler can tell them apart. Unbind removes both listeners and works once
 * per binder.
 */
package com.obvifen.smarthome_app.qr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

// Binds the click handlers of CaptureActivity.
public class ActivityUnbinder<T extends CaptureActivity> implements Unbinder {
  protected T target;

  /**
   * Both views are kept so unbind can detach their listeners.
   */
  private View viewLeft;

  private View viewRight;

  public ActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.left, "method 'onHandleClick'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right, "method 'onHandleClick'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listeners releases their references to the activity.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;

    this.target = null;
  }
}
