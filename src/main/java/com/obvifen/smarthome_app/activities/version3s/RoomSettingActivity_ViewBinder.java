/*
 * Implements ButterKnife's ViewBinder for RoomSettingActivity: each bind call returns a new
 * RoomSettingActivity_Binding built from the target, the finder and the source.
 */
package com.obvifen.smarthome_app.activities.version3s;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RoomSettingActivity_ViewBinder implements ViewBinder<RoomSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, RoomSettingActivity target, Object source) {
    return new RoomSettingActivity_Binding<>(target, finder, source);
  }
}
