/*
 * ButterKnife view binder for SceneDevicesAdapter.ViewHolder: bind creates a
 * SceneDevicesAdapter$ViewHolder_ViewBinding from the holder, finder and source and returns it as
 * the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneDevicesAdapter$ViewHolder_ViewBinder implements ViewBinder<SceneDevicesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final SceneDevicesAdapter.ViewHolder target, Object source) {
    return new SceneDevicesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
