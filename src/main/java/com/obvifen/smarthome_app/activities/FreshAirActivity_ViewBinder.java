package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

public final class FreshAirActivity_ViewBinder implements g_2<FreshAirActivity> {
  @Override
  public Unbinder a(b_2 finder, final FreshAirActivity target, Object source) {
    return new FreshAirActivityBinder<>(target, finder, source);
  }
}
