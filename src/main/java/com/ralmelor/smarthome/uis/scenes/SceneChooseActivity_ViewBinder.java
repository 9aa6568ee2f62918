/*
 * Binds a SceneChooseActivity by passing the finder, target and source to a new
 * SceneChooseActivityUnbinder and returning it.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SceneChooseActivity_ViewBinder implements ViewBinder<SceneChooseActivity> {
  @Override public Unbinder bind(Finder finder, SceneChooseActivity target, Object source) {
    return new SceneChooseActivityUnbinder<>(target, finder, source);
  }
}
