/*
 * ButterKnife ViewBinder for DeviceListAdapter.ViewHolder; bind builds a
 * DeviceListAdapter_ViewHolder_Unbinder from the target, finder and source and returns it.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceListAdapter$ViewHolder_ViewBinder implements ViewBinder<DeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder viewFinder, DeviceListAdapter.ViewHolder target, Object source) {
    return new DeviceListAdapter_ViewHolder_Unbinder<>(target, viewFinder, source);
  }
}
