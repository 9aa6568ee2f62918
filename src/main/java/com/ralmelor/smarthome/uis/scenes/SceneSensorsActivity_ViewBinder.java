/*
 * Butter Knife view binder for SceneSensorsActivity; bind hands the target, finder and source to a
 * new SceneSensorsBinding.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneSensorsActivity_ViewBinder implements ViewBinder<SceneSensorsActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneSensorsActivity target, Object source) {
    return new SceneSensorsBinding<>(target, finder, source);
  }
}
