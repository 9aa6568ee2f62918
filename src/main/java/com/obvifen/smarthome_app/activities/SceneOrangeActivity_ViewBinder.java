/*
 * Butter Knife view binder for SceneOrangeActivity; bind returns a new SceneOrangeActivityBinder
 * built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class SceneOrangeActivity_ViewBinder implements ViewBinder<SceneOrangeActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneOrangeActivity target, Object source) {
    return new SceneOrangeActivityBinder<SceneOrangeActivity>(target, finder, source);
  }
}
