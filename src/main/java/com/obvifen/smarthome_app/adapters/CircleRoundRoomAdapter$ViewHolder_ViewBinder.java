/*
 * Binds a CircleRoundRoomAdapter.ViewHolder for ButterKnife by passing the target, finder and
 * source to a new ItemTabSceneSceneUnbinder, which is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class CircleRoundRoomAdapter$ViewHolder_ViewBinder implements ViewBinder<CircleRoundRoomAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CircleRoundRoomAdapter.ViewHolder target, Object source) {
    return new ItemTabSceneSceneUnbinder<>(target, finder, source);
  }
}
