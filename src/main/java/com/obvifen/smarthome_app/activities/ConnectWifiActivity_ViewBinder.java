package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

/**
 * Returns a ConnectWifiActivityBinder built from the target, finder and source.
 */
public final class ConnectWifiActivity_ViewBinder implements g_2<ConnectWifiActivity> {
  @Override
  public Unbinder a(final b_2 finder, final ConnectWifiActivity target, Object source) {
    return new ConnectWifiActivityBinder<>(target, finder, source);
  }
}
