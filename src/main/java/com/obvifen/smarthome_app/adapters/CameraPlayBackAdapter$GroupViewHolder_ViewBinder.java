/*
 * Binds a CameraPlayBackAdapter.GroupViewHolder for ButterKnife by passing the target, finder and
 * source to a new CameraGroupHolderUnbinder, which is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class CameraPlayBackAdapter$GroupViewHolder_ViewBinder implements ViewBinder<CameraPlayBackAdapter.GroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CameraPlayBackAdapter.GroupViewHolder target,
      Object source) {
    return new CameraGroupHolderUnbinder<>(target, finder, source);
  }
}
