package com.ralmelor.smarthome.uis.scenes;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

/**
 * Binds SceneTypeActivity's views by creating a SceneTypeBinding over the given source.
 */
public final class SceneTypeActivity_ViewBinder implements g_2<SceneTypeActivity> {
  @Override
  public Unbinder a(b_2 finder, SceneTypeActivity target, Object source) {
    return new SceneTypeBinding<>(target, finder, source);
  }
}
