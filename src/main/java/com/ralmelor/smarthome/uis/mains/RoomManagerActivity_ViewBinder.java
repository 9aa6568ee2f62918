package com.ralmelor.smarthome.uis.mains;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Each call returns a new RoomManagerActivityUnbinder for the given target.
 */
public final class RoomManagerActivity_ViewBinder implements g_2<RoomManagerActivity> {
  @Override
  public Unbinder a(b_2 finder, RoomManagerActivity target,
      Object source) {
    return new RoomManagerActivityUnbinder<>(target, finder, source);
  }
}
