package com.ralmelor.smarthome.adapter.mains;

import ag.g_2;

import butterknife.Unbinder;

/**
 * Builds the unbinder for a ViewHolder from the finder and the source.
 */
public final class RoomManagerAdapter$ViewHolder_ViewBinder implements g_2<RoomManagerAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, final RoomManagerAdapter.ViewHolder target, Object source) {
    return new RoomManagerHolderUnbinder<>(target, finder, source);
  }
}
