package com.ralmelor.smarthome.uis.scenes;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

/**
 * Creates the SceneManageBinding for the activity; its Unbinder releases the bound views.
 */
public final class SceneManageActivity_ViewBinder implements ViewBinder<com.ralmelor.smarthome.uis.scenes.SceneManageActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, com.ralmelor.smarthome.uis.scenes.SceneManageActivity target, Object source) {
    return new SceneManageBinding<>(target, finder, source);
  }
}
