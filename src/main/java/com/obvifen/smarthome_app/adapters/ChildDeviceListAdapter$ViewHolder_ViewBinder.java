package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

/**
 * Creates a fresh unbinder that binds this holder's icon and name views.
 */
public final class ChildDeviceListAdapter$ViewHolder_ViewBinder implements ag.g_2<ChildDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, ChildDeviceListAdapter.ViewHolder target, Object source) {
    return new DeviceHolderUnbinder<>(target, finder, source);
  }
}
