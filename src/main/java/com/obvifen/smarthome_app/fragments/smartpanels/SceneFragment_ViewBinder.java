/*
 * Binds a SceneFragment by building a SceneFragmentBinder from the finder and source, and returns
 * it as the Unbinder.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SceneFragment_ViewBinder implements ViewBinder<SceneFragment> {
  @Override
  public Unbinder bind(
      Finder finder,
      SceneFragment target,
      Object source) {
    return new SceneFragmentBinder<>(target, finder, source);
  }
}
