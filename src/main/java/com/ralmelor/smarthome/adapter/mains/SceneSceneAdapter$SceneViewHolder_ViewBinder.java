/*
 * Answers Butter Knife's bind request for a SceneViewHolder by building a SceneHolderUnbinder from
 * the target holder, the finder and the source, and returning it as the Unbinder.
 */
package com.ralmelor.smarthome.adapter.mains;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

/**
 * Butter Knife view binder for SceneViewHolder.
 */
public final class SceneSceneAdapter$SceneViewHolder_ViewBinder implements ViewBinder<SceneSceneAdapter.SceneViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SceneSceneAdapter.SceneViewHolder target,
      Object source) {
    return new SceneHolderUnbinder<>(target, finder, source);
  }
}
