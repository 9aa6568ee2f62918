/*
 * Lets ButterKnife bind an Rm3MediaDialog by building an Rm3MediaDialogBinding from the dialog,
 * finder and source, returned as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class Rm3MediaDialog_ViewBinder implements ViewBinder<Rm3MediaDialog> {
  @Override
  public Unbinder bind(final Finder finder, final Rm3MediaDialog target, Object source) {
    return new Rm3MediaDialogBinding<>(target, finder, source);
  }
}
