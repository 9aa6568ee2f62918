package com.ralmelor.smarthome.adapter.mains;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Butter Knife view binder for SceneViewHolder.
 */
public final class SceneSceneAdapter$SceneViewHolder_ViewBinder implements g_2<SceneSceneAdapter.SceneViewHolder> {
  @Override
  public Unbinder a(b_2 finder, SceneSceneAdapter.SceneViewHolder target,
      Object source) {
    // Each call creates a new unbinder; target, finder and source are passed through unchanged.
    return new SceneHolderUnbinder<>(target, finder, source);
  }
}
