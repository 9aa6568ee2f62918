package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

public final class FreshAirSwitchActivity_ViewBinder implements g_2<FreshAirSwitchActivity> {
  @Override
  public Unbinder a(b_2 finder, final FreshAirSwitchActivity target, Object source) {
    return new FreshAirSwitchActivityBinder<>(target, finder, source);
  }
}
