/*
 * Binds an activity of type T. The constructor sets the target's etName field, typed as
 * EditWithDeleteText, and sends debounced clicks on the top-left and top-right views to
 * target.onHandleClick. unbind clears the field, both listeners and the target, and a second call
 * throws.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class EditDeviceNameActivityBinding<T extends EditDeviceNameActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View topRightView;

  public EditDeviceNameActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditWithDeleteText.class);
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
    // Both views report to one handler, which gets the clicked View and must branch on it; neither
    // view is stored on the target.
    topRightView = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    topRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    target = null;
  }
}
