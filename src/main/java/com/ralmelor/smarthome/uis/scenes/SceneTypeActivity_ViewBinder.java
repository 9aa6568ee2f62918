/*
 * Builds a SceneTypeBinding for the activity, so the template screen is bound and later released
 * through that class.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class SceneTypeActivity_ViewBinder implements ViewBinder<SceneTypeActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneTypeActivity target, Object source) {
    return new SceneTypeBinding<>(target, finder, source);
  }
}
