package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

import ag.b_2;
import ag.g_2;

/**
 * Each call returns a new unbinder built from the given target, viewFinder and source.
 */
public final class DeviceListAdapter$ViewHolder_ViewBinder implements g_2<DeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder a(b_2 viewFinder, DeviceListAdapter.ViewHolder target, Object source) {
    return new DeviceListAdapter_ViewHolder_Unbinder<>(target, viewFinder, source);
  }
}
