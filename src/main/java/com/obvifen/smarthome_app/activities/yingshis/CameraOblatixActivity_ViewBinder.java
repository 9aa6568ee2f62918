package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; binding is delegated to the binder, which is returned as the Unbinder.
 */
public final class CameraOblatixActivity_ViewBinder implements ViewBinder<CameraOblatixActivity> {
  @Override
  public Unbinder bind(Finder finder, CameraOblatixActivity target, Object source) {
    return new CameraOblatixActivityBinder<>(target, finder, source);
  }
}
