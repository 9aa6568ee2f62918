package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

/**
 * Creates a fresh unbinder that binds this child holder's view fields.
 */
public final class CameraPlayBackAdapter$ChildViewHolder_ViewBinder implements ag.g_2<CameraPlayBackAdapter.ChildViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, CameraPlayBackAdapter.ChildViewHolder target,
      Object source) {
    return new CameraChildHolderUnbinder<>(target, finder, source);
  }
}
