/*
 * Creates the view binding for a WireLessRemoteControlActivity; the caller keeps the returned
 * Unbinder to detach the views later.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WireLessRemoteControlActivity_ViewBinder implements ViewBinder<WireLessRemoteControlActivity> {
  @Override
  public Unbinder bind(Finder finder, WireLessRemoteControlActivity target, Object source) {
    return new WireLessRemoteControlBinding<>(target, finder, source);
  }
}
