/*
 * Binds CrashActivity's views and clicks by returning a new CrashActivityBinder built over the
 * given target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class CrashActivity_ViewBinder implements ViewBinder<CrashActivity> {
  @Override
  public Unbinder bind(Finder finder, CrashActivity target, Object source) {
    return new CrashActivityBinder<>(target, finder, source);
  }
}
