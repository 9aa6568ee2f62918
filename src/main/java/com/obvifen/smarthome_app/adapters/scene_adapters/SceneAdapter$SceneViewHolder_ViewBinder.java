/*
 * ButterKnife view binder for SceneAdapter.SceneViewHolder: bind passes the holder, finder and
 * source to a new SceneAdapter$SceneViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneAdapter$SceneViewHolder_ViewBinder implements ViewBinder<SceneAdapter.SceneViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final SceneAdapter.SceneViewHolder target, Object source) {
    return new SceneAdapter$SceneViewHolder_ViewBinding<>(target, finder, source);
  }
}
