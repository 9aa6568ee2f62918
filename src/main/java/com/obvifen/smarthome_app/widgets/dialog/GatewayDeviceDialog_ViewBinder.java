package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.Unbinder;

/**
 * Hands view binding for the target to GatewayDeviceDialogBinding.
 */
public final class GatewayDeviceDialog_ViewBinder implements ag.g_2<GatewayDeviceDialog> {
  @Override
  public Unbinder a(ag.b_2 finder, GatewayDeviceDialog target, Object source) {
    return new GatewayDeviceDialogBinding<>(target, finder, source);
  }
}
