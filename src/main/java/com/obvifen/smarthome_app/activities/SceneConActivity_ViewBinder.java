/*
 * Implements ButterKnife's ViewBinder for SceneConActivity by returning a SceneConActivityBinding
 * built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneConActivity_ViewBinder implements ViewBinder<SceneConActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneConActivity target, Object source) {
    return new SceneConActivityBinding<>(target, finder, source);
  }
}
