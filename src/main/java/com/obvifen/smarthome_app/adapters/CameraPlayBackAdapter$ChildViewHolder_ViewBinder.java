/*
 * Binds a CameraPlayBackAdapter.ChildViewHolder for ButterKnife by passing the target, finder and
 * source to a new CameraChildHolderUnbinder, which is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class CameraPlayBackAdapter$ChildViewHolder_ViewBinder implements ViewBinder<CameraPlayBackAdapter.ChildViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CameraPlayBackAdapter.ChildViewHolder target,
      Object source) {
    return new CameraChildHolderUnbinder<>(target, finder, source);
  }
}
