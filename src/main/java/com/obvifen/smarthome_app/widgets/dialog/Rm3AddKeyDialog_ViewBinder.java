/*
 * Lets ButterKnife bind an Rm3AddKeyDialog by building an Rm3AddKeyDialogBinding from the dialog,
 * finder and source, returned as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class Rm3AddKeyDialog_ViewBinder implements ViewBinder<Rm3AddKeyDialog> {
  @Override
  public Unbinder bind(final Finder finder, final Rm3AddKeyDialog target, Object source) {
    return new Rm3AddKeyDialogBinding<>(target, finder, source);
  }
}
