/*
 * Implements ButterKnife's ViewBinder for FeederBottomDialog: bind wraps the target, finder and
 * source in a new FeederBottomDialogBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class FeederBottomDialog_ViewBinder implements ViewBinder<FeederBottomDialog> {
  @Override
  public Unbinder bind(Finder finder, FeederBottomDialog target, Object source) {
    return new FeederBottomDialogBinding<>(target, finder, source);
  }
}
