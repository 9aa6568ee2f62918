/*
 * Binds a MessageBottomDialog's start and end TimeWhweelView fields and routes its cancel and
 * confirm buttons to its onClick(View). The views must be present in source at construction;
 * unbind clears fields and listeners and throws if called again.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.TimeWhweelView;

public class MessageBottomDialogBinding<T extends MessageBottomDialog> implements Unbinder {
  protected T target;

  private View btnCancelView;

  private View btnConfirmView;

  public MessageBottomDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.timeWheelStart = finder.findRequiredViewAsType(source, R.id.time_wheel_start, "field 'timeWheelStart'", TimeWhweelView.class);
    // Both wheels are required; a missing id fails construction before any listener is attached.
    target.timeWheelEnd = finder.findRequiredViewAsType(source, R.id.time_wheel_end, "field 'timeWheelEnd'", TimeWhweelView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
    // Cancel and confirm share onClick, which receives the clicked view to decide between them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeWheelStart = null;
    target.timeWheelEnd = null;

    // Each button's listener is cleared so the captured target can be released.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
