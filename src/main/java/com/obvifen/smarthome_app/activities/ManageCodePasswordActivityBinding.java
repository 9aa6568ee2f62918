/*
 * Wires three clickable views of the code-password screen to the activity's onHandleClick: the
 * top-left bar item, the set-password text and the delete text. No view is stored on the activity.
 * The views are kept only in this object so unbind can detach their listeners, and unbind throws
 * if it is called a second time.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class ManageCodePasswordActivityBinding<T extends ManageCodePasswordActivity> implements Unbinder {
  protected T target;

  private View setPasswordView;

  private View deleteView;

  private View topLeftView;

  public ManageCodePasswordActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Assigned straight to the field instead of going through view, with the same result. A
    // missing id throws here, before any listener is attached.
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_set_password, "method 'onHandleClick'");
    setPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onHandleClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }


    // There are no target fields to clear, so unbind only detaches the three listeners and drops
    // the target.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    setPasswordView.setOnClickListener(null);
    setPasswordView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
