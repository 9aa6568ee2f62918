/*
 * Butter Knife view binder for AddDeviceActivity: bind passes target, finder and source to a new
 * AddDeviceBinding and returns it.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class AddDeviceActivity_ViewBinder implements ViewBinder<AddDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, AddDeviceActivity target, Object source) {
    return new AddDeviceBinding<>(target, finder, source);
  }
}
