/*
 * Stores the dialog's two update buttons on the target and clears them in a one-time unbind,
 * attaching no click listeners.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.widget.Button;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class UpdateDialogBinding<T extends UpdateDialog> implements Unbinder {
  protected T target;

  public UpdateDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not a Button;
    // click handling must be set up elsewhere.
    target.notUpdate = finder.findRequiredViewAsType(source, R.id.not_update, "field 'notUpdate'", Button.class);
    target.doUpdate = finder.findRequiredViewAsType(source, R.id.do_update, "field 'doUpdate'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notUpdate = null;
    target.doUpdate = null;

    this.target = null;
  }
}
