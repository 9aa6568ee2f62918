package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

/**
 * Creates a fresh unbinder that binds this holder's room text view.
 */
public final class CircleRoundRoomAdapter$ViewHolder_ViewBinder implements ag.g_2<CircleRoundRoomAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, CircleRoundRoomAdapter.ViewHolder target, Object source) {
    return new CircleRoomUnbinder<>(target, finder, source);
  }
}
