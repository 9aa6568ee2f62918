/*
 * Implements ButterKnife's ViewBinder for SceneDevicesActivity by returning a
 * SceneDevicesActivityBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneDevicesActivity_ViewBinder implements ViewBinder<SceneDevicesActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneDevicesActivity target, Object source) {
    return new SceneDevicesActivityBinding<>(target, finder, source);
  }
}
