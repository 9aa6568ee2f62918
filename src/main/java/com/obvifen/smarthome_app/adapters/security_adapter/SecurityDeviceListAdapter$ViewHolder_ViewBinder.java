package com.obvifen.smarthome_app.adapters.security_adapter;

import ag.g_2;

import butterknife.Unbinder;

/**
 * Each call returns a new SecurityDeviceViewBinder for the given target, finder and source.
 */
public final class SecurityDeviceListAdapter$ViewHolder_ViewBinder implements g_2<SecurityDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, SecurityDeviceListAdapter.ViewHolder target, Object source) {
    return new SecurityDeviceViewBinder<>(target, finder, source);
  }
}
