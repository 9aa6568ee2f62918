/*
 * Creates the view binder for ColorTemLightActivity: bind passes the target, finder and source to
 * a new ColorTemLightActivityBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ColorTemLightActivity_ViewBinder implements ViewBinder<ColorTemLightActivity> {
  @Override
  public Unbinder bind(Finder finder, ColorTemLightActivity target, Object source) {
    return new ColorTemLightActivityBinder<>(target, finder, source);
  }
}
