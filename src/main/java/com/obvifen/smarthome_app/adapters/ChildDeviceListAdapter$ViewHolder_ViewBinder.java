/*
 * Binds a ChildDeviceListAdapter.ViewHolder for ButterKnife by passing the target, finder and
 * source to a new DeviceHolderUnbinder, which is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ChildDeviceListAdapter$ViewHolder_ViewBinder implements ViewBinder<ChildDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ChildDeviceListAdapter.ViewHolder target, Object source) {
    return new DeviceHolderUnbinder<>(target, finder, source);
  }
}
