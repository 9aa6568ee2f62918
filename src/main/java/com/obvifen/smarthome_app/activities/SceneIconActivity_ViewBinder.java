/*
 * Implements ButterKnife's ViewBinder for SceneIconActivity by returning a
 * SceneIconActivityBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneIconActivity_ViewBinder implements ViewBinder<SceneIconActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneIconActivity target, Object source) {
    return new SceneIconActivityBinding<>(target, finder, source);
  }
}
