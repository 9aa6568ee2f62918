/*
 * Binds `SceneNaturalActivity`'s views by handing the target, finder and source to
 * `SceneNaturalBinding`, which is returned as the `Unbinder`.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneNaturalActivity_ViewBinder implements ViewBinder<SceneNaturalActivity> {
  @Override
  public Unbinder bind(Finder finder, SceneNaturalActivity target,
      Object source) {
    return new SceneNaturalBinding<>(target, finder, source);
  }
}
