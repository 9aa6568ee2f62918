/*
 * Binds a ChildDeviceListActivity for ButterKnife by returning a new
 * ChildDeviceListActivityBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChildDeviceListActivity_ViewBinder implements ViewBinder<ChildDeviceListActivity> {
  @Override
  public Unbinder bind(Finder finder, ChildDeviceListActivity target, Object source) {
    return new ChildDeviceListActivityBinding<>(target, finder, source);
  }
}
