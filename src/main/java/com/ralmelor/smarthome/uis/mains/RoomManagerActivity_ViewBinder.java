/*
 * Binds the room manager screen's views by returning a new RoomManagerActivityBinding built from
 * the target, the finder and the source.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RoomManagerActivity_ViewBinder implements ViewBinder<RoomManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, RoomManagerActivity target,
      Object source) {
    return new RoomManagerActivityBinding<>(target, finder, source);
  }
}
