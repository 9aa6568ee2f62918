/*
 * Butter Knife binder that creates a MyDeviceActivityBinding to attach MyDeviceActivity's bound
 * views and click handlers.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDeviceActivity_ViewBinder implements ViewBinder<MyDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, MyDeviceActivity target, Object source) {
    return new MyDeviceActivityBinding<>(target, finder, source);
  }
}
