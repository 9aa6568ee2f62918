/*
 * Butter Knife binder for the camera play activity; bind passes the target, finder and source to a
 * CameraPlayActivityBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class CameraPlayActivity_ViewBinder implements ViewBinder<CameraPlayActivity> {
  @Override
  public Unbinder bind(Finder finder, CameraPlayActivity target, Object source) {
    return new CameraPlayActivityBinding<CameraPlayActivity>(target, finder, source);
  }
}
