package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.Unbinder;

/**
 * Hands view binding for the target to FeederBottomDialogBinding.
 */
public final class FeederBottomDialog_ViewBinder implements ag.g_2<FeederBottomDialog> {
  @Override
  public Unbinder a(ag.b_2 finder, FeederBottomDialog target, Object source) {
    return new FeederBottomDialogBinding<>(target, finder, source);
  }
}
