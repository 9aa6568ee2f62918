/*
 * Lets ButterKnife bind an Rm3NumsDialog by building an Rm3NumsDialogBinding from the dialog,
 * finder and source, returned as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class Rm3NumsDialog_ViewBinder implements ViewBinder<Rm3NumsDialog> {
  @Override
  public Unbinder bind(final Finder finder, final Rm3NumsDialog target, Object source) {
    return new Rm3NumsDialogBinding<>(target, finder, source);
  }
}
