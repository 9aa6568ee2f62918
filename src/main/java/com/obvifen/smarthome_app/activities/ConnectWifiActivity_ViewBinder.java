/*
 * Butter Knife view binder for ConnectWifiActivity: bind returns a new ConnectWifiActivityBinder
 * built from the target, finder and source as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class ConnectWifiActivity_ViewBinder implements ViewBinder<ConnectWifiActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ConnectWifiActivity target, Object source) {
    return new ConnectWifiActivityBinder<>(target, finder, source);
  }
}
