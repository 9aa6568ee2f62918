/*
 * Implements ButterKnife's ViewBinder for GatewayDeviceDialog: bind wraps the target, finder and
 * source in a new GatewayDeviceDialogBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class GatewayDeviceDialog_ViewBinder implements ViewBinder<GatewayDeviceDialog> {
  @Override
  public Unbinder bind(Finder finder, GatewayDeviceDialog target, Object source) {
    return new GatewayDeviceDialogBinding<>(target, finder, source);
  }
}
