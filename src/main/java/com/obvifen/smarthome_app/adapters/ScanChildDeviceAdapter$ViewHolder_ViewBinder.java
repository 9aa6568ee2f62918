package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

public final class ScanChildDeviceAdapter$ViewHolder_ViewBinder implements ag.g_2<ScanChildDeviceAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, ScanChildDeviceAdapter.ViewHolder target, Object source) {
    // Returns a new unbinder for this holder, finder and source.
    return new ScanChildDeviceUnbinder<>(target, finder, source);
  }
}
