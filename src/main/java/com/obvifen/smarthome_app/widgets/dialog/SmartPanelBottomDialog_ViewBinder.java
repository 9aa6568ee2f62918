/*
 * Lets ButterKnife bind a SmartPanelBottomDialog by building a SmartPanelBottomDialogBinding from
 * the dialog, finder and source, returned as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SmartPanelBottomDialog_ViewBinder implements ViewBinder<SmartPanelBottomDialog> {
  @Override
  public Unbinder bind(final Finder finder, final SmartPanelBottomDialog target, Object source) {
    return new SmartPanelBottomDialogBinding<>(target, finder, source);
  }
}
