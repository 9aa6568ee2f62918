/*
 * Butter Knife view binder for FreshAirActivity: bind passes the target, finder and source to a
 * new FreshAirActivityBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class FreshAirActivity_ViewBinder implements ViewBinder<FreshAirActivity> {
  @Override
  public Unbinder bind(Finder finder, final FreshAirActivity target, Object source) {
    return new FreshAirActivityBinder<>(target, finder, source);
  }
}
