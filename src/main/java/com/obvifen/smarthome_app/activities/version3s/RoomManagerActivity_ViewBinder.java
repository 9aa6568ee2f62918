/*
 * Implements ButterKnife's ViewBinder for RoomManagerActivity: each bind call returns a new
 * RoomManagerActivity_Binding built from the target, the finder and the source.
 */
package com.obvifen.smarthome_app.activities.version3s;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RoomManagerActivity_ViewBinder implements ViewBinder<RoomManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, RoomManagerActivity target, Object source) {
    return new RoomManagerActivity_Binding<>(target, finder, source);
  }
}
