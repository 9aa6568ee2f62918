package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Factory for ColorTemLightActivity view binding; each call returns a new binder.
 */
public final class ColorTemLightActivity_ViewBinder implements ag.g_2<ColorTemLightActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, ColorTemLightActivity target, Object source) {
    return new ColorTemLightActivityBinder<>(target, finder, source);
  }
}
