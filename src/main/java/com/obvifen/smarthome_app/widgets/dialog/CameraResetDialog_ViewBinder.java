package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.Unbinder;

/**
 * Hands view binding for the target to CameraResetDialogBinding.
 */
public final class CameraResetDialog_ViewBinder implements ag.g_2<CameraResetDialog> {
  @Override
  public Unbinder a(ag.b_2 finder, CameraResetDialog target, Object source) {
    return new CameraResetDialogBinding<>(target, finder, source);
  }
}
