/*
 * Gives ButterKnife the binder for AddRecomSceneAdapter.ViewHolder: bind returns a new unbinder
 * built from the holder, the finder and the source object.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddRecomSceneAdapter$ViewHolder_ViewBinder
    implements ViewBinder<AddRecomSceneAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AddRecomSceneAdapter.ViewHolder target, Object source) {
    return new AddRecomSceneAdapterViewHolderUnbinder<>(target, finder, source);
  }
}
