/*
 * Creates the view binding for an UpdateDeviceActivity and returns it as the Unbinder used to
 * release those views.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateDeviceActivity_ViewBinder implements ViewBinder<UpdateDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, UpdateDeviceActivity target, Object source) {
    return new UpdateDeviceActivityBinding<>(target, finder, source);
  }
}
