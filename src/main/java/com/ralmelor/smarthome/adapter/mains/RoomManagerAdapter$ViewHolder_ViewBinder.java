/*
 * Creates a RoomManagerHolderUnbinder from the holder, finder and source and returns it as the
 * Unbinder for RoomManagerAdapter.ViewHolder.
 */
package com.ralmelor.smarthome.adapter.mains;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RoomManagerAdapter$ViewHolder_ViewBinder implements ViewBinder<RoomManagerAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final RoomManagerAdapter.ViewHolder target, Object source) {
    return new RoomManagerHolderUnbinder<>(target, finder, source);
  }
}
