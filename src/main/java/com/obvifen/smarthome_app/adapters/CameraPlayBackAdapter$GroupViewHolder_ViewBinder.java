package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

/**
 * Creates a fresh unbinder that binds this group holder's view fields.
 */
public final class CameraPlayBackAdapter$GroupViewHolder_ViewBinder implements ag.g_2<CameraPlayBackAdapter.GroupViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, CameraPlayBackAdapter.GroupViewHolder target,
      Object source) {
    return new CameraGroupHolderUnbinder<>(target, finder, source);
  }
}
