/*
 * Binds a SceneCondiTypeActivity by passing the finder, target and source to a new
 * SceneCondiTypeBinding, which it returns as the Unbinder.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SceneCondiTypeActivity_ViewBinder implements ViewBinder<SceneCondiTypeActivity> {
  @Override public Unbinder bind(Finder finder, SceneCondiTypeActivity target, Object source) {
    return new SceneCondiTypeBinding<>(target, finder, source);
  }
}
