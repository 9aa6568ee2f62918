/*
 * Implements ButterKnife's ViewBinder for DeviceManagerActivity: each bind call returns a new
 * DeviceManagerActivity_Binding built from the target, the finder and the source.
 */
package com.obvifen.smarthome_app.activities.version3s;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class DeviceManagerActivity_ViewBinder implements ViewBinder<DeviceManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, DeviceManagerActivity target, Object source) {
    return new DeviceManagerActivity_Binding<>(target, finder, source);
  }
}
