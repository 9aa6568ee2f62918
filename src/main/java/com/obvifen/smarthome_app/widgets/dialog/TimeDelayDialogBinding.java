/*
 * Binds the delay dialog's minute and second wheels to the target. It also routes clicks on cancel
 * and confirm through debouncing listeners to target.onViewClicked. unbind clears the two wheel
 * fields and both listeners, then drops the target, so it works only once.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.TimeWhweelView;

public class TimeDelayDialogBinding<T extends TimeDelayDialog> implements Unbinder {
  /**
   * Non-null only between construction and unbind, which is what the unbind guard checks.
   */
  protected T target;

  private View cancelView;

  private View confirmView;

  public TimeDelayDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, if the id is missing or the view is not a
    // TimeWhweelView.
    target.timeWheelMin = finder.findRequiredViewAsType(source, R.id.time_wheel_min, "field 'timeWheelMin'", TimeWhweelView.class);
    target.timeWheelSecond = finder.findRequiredViewAsType(source, R.id.time_wheel_second, "field 'timeWheelSecond'", TimeWhweelView.class);
    // The buttons are kept only in private fields so unbind can remove their listeners.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons share this handler, so onViewClicked must tell them apart by v.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeWheelMin = null;
    target.timeWheelSecond = null;

    // Listeners are removed before the references are dropped.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
