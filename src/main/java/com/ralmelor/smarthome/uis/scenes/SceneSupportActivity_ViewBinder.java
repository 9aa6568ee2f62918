/*
 * Builds a SceneSupportBinding for the activity, so the screen's views are bound in that class's
 * constructor and released through the returned Unbinder.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class SceneSupportActivity_ViewBinder implements ViewBinder<SceneSupportActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneSupportActivity target, Object source) {
    return new SceneSupportBinding<>(target, finder, source);
  }
}
