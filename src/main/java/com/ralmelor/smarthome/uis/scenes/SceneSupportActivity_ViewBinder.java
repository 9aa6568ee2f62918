package com.ralmelor.smarthome.uis.scenes;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

/**
 * Binds SceneSupportActivity's views by creating a SceneSupportBinding over the given source.
 */
public final class SceneSupportActivity_ViewBinder implements g_2<SceneSupportActivity> {
  @Override
  public Unbinder a(b_2 finder, SceneSupportActivity target, Object source) {
    return new SceneSupportBinding<>(target, finder, source);
  }
}
