/*
 * ButterKnife ViewBinder for GroupDeviceListAdapter.ViewHolder; bind builds a
 * GroupDeviceListAdapter_ViewHolder_Unbinder from the target, finder and source and returns it.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupDeviceListAdapter$ViewHolder_ViewBinder implements ViewBinder<GroupDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder viewFinder, GroupDeviceListAdapter.ViewHolder target, Object source) {
    return new GroupDeviceListAdapter_ViewHolder_Unbinder<>(target, viewFinder, source);
  }
}
