package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

import ag.b_2;
import ag.g_2;

public final class GroupDeviceListAdapter$ViewHolder_ViewBinder implements g_2<GroupDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder a(b_2 viewFinder, GroupDeviceListAdapter.ViewHolder target, Object source) {
    // Each call returns a new unbinder built from the given target, viewFinder and source.
    return new GroupDeviceListAdapter_ViewHolder_Unbinder<>(target, viewFinder, source);
  }
}
