package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.Unbinder;

/**
 * Hands view binding for the target to DegreeDoubleDialogBinding.
 */
public final class DegreeDoubleDialog_ViewBinder implements ag.g_2<DegreeDoubleDialog> {
  @Override
  public Unbinder a(ag.b_2 finder, DegreeDoubleDialog target, Object source) {
    return new DegreeDoubleDialogBinding<>(target, finder, source);
  }
}
