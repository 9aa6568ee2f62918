package com.ralmelor.smarthome.adapter.mains;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Butter Knife view binder for AutoViewHolder.
 */
public final class SceneAutoAdapter$AutoViewHolder_ViewBinder implements g_2<SceneAutoAdapter.AutoViewHolder> {
  @Override
  public Unbinder a(b_2 finder, SceneAutoAdapter.AutoViewHolder target,
      Object source) {
    // Each call creates a new unbinder; target, finder and source are passed through unchanged.
    return new SceneAutoHolderUnbinder<>(target, finder, source);
  }
}
