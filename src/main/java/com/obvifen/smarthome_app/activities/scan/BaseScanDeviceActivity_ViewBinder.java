/*
 * Butter Knife binder that hands view binding for BaseScanDeviceActivity to a
 * ScanDeviceViewBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities.scan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseScanDeviceActivity_ViewBinder implements ViewBinder<BaseScanDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseScanDeviceActivity target, Object source) {
    return new ScanDeviceViewBinding<>(target, finder, source);
  }
}
