package com.obvifen.smarthome_app.widgets.dialog;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

/**
 * Returns the Unbinder that SmartPanelBottomDialogBinding creates for this dialog and source.
 */
public final class SmartPanelBottomDialog_ViewBinder implements ViewBinder<SmartPanelBottomDialog> {
  @Override
  public Unbinder bind(final ViewFinder finder, final SmartPanelBottomDialog target, Object source) {
    return new SmartPanelBottomDialogBinding<>(target, finder, source);
  }
}
