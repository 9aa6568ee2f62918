package com.ralmelor.smarthome.uis.mains;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Each call returns a new RoomSettingActivityUnbinder for the given target.
 */
public final class RoomSettingActivity_ViewBinder implements g_2<RoomSettingActivity> {
  @Override
  public Unbinder a(b_2 finder, RoomSettingActivity target,
      Object source) {
    return new RoomSettingActivityUnbinder<>(target, finder, source);
  }
}
