/*
 * Butter Knife view binder for SceneInfoActivity that passes the target, finder and source to a
 * SceneInfoBinding and returns it as the Unbinder.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class SceneInfoActivity_ViewBinder implements ViewBinder<com.ralmelor.smarthome.uis.scenes.SceneInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, com.ralmelor.smarthome.uis.scenes.SceneInfoActivity target, Object source) {
    return new SceneInfoBinding<>(target, finder, source);
  }
}
