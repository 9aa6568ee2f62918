/*
 * Butter Knife view binder for SceneManageActivity that passes the target, finder and source to a
 * SceneManageBinding and returns it as the Unbinder.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class SceneManageActivity_ViewBinder implements ViewBinder<com.ralmelor.smarthome.uis.scenes.SceneManageActivity> {
  @Override
  public Unbinder bind(Finder finder, com.ralmelor.smarthome.uis.scenes.SceneManageActivity target, Object source) {
    return new SceneManageBinding<>(target, finder, source);
  }
}
