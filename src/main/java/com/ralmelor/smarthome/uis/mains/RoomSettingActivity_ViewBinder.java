/*
 * Binds the room setting screen's views by returning a new RoomSettingActivityBinding built from
 * the target, the finder and the source.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RoomSettingActivity_ViewBinder implements ViewBinder<RoomSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, RoomSettingActivity target,
      Object source) {
    return new RoomSettingActivityBinding<>(target, finder, source);
  }
}
