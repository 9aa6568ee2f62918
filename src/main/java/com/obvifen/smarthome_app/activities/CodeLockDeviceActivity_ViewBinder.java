/*
 * Gives ButterKnife a binder for CodeLockDeviceActivity; bind passes the target, finder and source
 * to a new CodeLockDeviceActivityBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class CodeLockDeviceActivity_ViewBinder implements ViewBinder<CodeLockDeviceActivity> {
  @Override
  public Unbinder bind(Finder finder, CodeLockDeviceActivity target, Object source) {
    return new CodeLockDeviceActivityBinding<>(target, finder, source);
  }
}
