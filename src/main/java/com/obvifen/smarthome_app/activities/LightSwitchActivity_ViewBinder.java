package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

public final class LightSwitchActivity_ViewBinder implements ag.g_2<LightSwitchActivity> {
  @Override
  public Unbinder a(final ag.b_2 finder, final LightSwitchActivity target, Object source) {
    return new LightSwitchActivityBinder<>(target, finder, source);
  }
}
