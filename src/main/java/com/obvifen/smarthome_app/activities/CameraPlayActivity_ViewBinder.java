package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Returns CameraPlayActivityBinding built from the given finder, target and source.
 */
public final class CameraPlayActivity_ViewBinder implements ag.g_2<CameraPlayActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, CameraPlayActivity target, Object source) {
    return new CameraPlayActivityBinding<CameraPlayActivity>(target, finder, source);
  }
}
