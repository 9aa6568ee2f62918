/*
 * Binds a FeederBottomDialog's TimeWhweelView field and its cancel and confirm buttons to the
 * dialog's fields and click handler, and undoes all of it in unbind. The constructor needs a
 * source that already holds the layout, and unbind may run only once.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.TimeWhweelView;

public class FeederBottomDialogBinding<T extends FeederBottomDialog> implements Unbinder {
  protected T target;

  private View btnCancelView;

  private View btnConfirmView;

  public FeederBottomDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Fails if the view is absent or is not a TimeWhweelView, quoting the description string in
    // the error.
    target.twvFeeder = finder.findRequiredViewAsType(source, R.id.twv_feeder, "field 'twvFeeder'", TimeWhweelView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    // Both buttons forward to the same onViewClicked(v), so the dialog tells them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    btnConfirmView = view;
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
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.twvFeeder = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
