/*
 * Connects ButterKnife to NormalSceneActvity: bind wraps target, finder and source in a new
 * NormalSceneActvityBinding returned as Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NormalSceneActvity_ViewBinder implements ViewBinder<NormalSceneActvity> {
  @Override public Unbinder bind(Finder finder, NormalSceneActvity target, Object source) {
    return new NormalSceneActvityBinding<>(target, finder, source);
  }
}
