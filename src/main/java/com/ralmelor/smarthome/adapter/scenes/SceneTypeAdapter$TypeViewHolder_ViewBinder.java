package com.ralmelor.smarthome.adapter.scenes;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Each call returns a new SceneTypeViewHolderUnbinder built from finder, target and source.
 */
public final class SceneTypeAdapter$TypeViewHolder_ViewBinder implements g_2<SceneTypeAdapter.TypeViewHolder> {
  @Override
  public Unbinder a(final b_2 finder, final SceneTypeAdapter.TypeViewHolder target,
      Object source) {
    return new SceneTypeViewHolderUnbinder<>(target, finder, source);
  }
}
