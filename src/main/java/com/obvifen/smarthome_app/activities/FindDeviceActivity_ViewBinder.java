/*
 * Butter Knife binder hook: bind passes the activity, finder and source to
 * FindDeviceActivityUnbinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindDeviceActivity_ViewBinder implements ViewBinder<FindDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, FindDeviceActivity target, Object source) {
    return new FindDeviceActivityUnbinder<>(target, finder, source);
  }
}
