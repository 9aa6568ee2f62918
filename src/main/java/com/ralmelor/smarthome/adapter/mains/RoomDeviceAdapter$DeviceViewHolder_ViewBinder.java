package com.ralmelor.smarthome.adapter.mains;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class RoomDeviceAdapter$DeviceViewHolder_ViewBinder implements g_2<RoomDeviceAdapter.DeviceViewHolder> {
  @Override
  public Unbinder a(b_2 finder, RoomDeviceAdapter.DeviceViewHolder target, Object source) {
    // Returns a new DeviceViewHolder_ViewBinding built from this target, finder and source.
    return new DeviceViewHolder_ViewBinding<>(target, finder, source);
  }
}
