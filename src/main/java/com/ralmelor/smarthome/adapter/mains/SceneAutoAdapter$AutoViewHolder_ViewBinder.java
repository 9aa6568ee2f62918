/*
 * Answers Butter Knife's bind request for an AutoViewHolder by building a SceneAutoHolderUnbinder
 * from the target holder, the finder and the source, and returning it as the Unbinder.
 */
package com.ralmelor.smarthome.adapter.mains;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

/**
 * Butter Knife view binder for AutoViewHolder.
 */
public final class SceneAutoAdapter$AutoViewHolder_ViewBinder implements ViewBinder<SceneAutoAdapter.AutoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SceneAutoAdapter.AutoViewHolder target,
      Object source) {
    return new SceneAutoHolderUnbinder<>(target, finder, source);
  }
}
