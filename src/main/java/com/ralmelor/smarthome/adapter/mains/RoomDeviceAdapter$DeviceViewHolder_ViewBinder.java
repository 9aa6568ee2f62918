/*
 * Builds the Unbinder for a DeviceViewHolder by constructing a RoomDeviceHolderUnbinder from the
 * target holder, the finder and the source view.
 */
package com.ralmelor.smarthome.adapter.mains;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RoomDeviceAdapter$DeviceViewHolder_ViewBinder implements ViewBinder<RoomDeviceAdapter.DeviceViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RoomDeviceAdapter.DeviceViewHolder target, Object source) {
    return new RoomDeviceHolderUnbinder<>(target, finder, source);
  }
}
