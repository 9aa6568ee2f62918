package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

public final class GuideFanKeActivity_ViewBinder implements ag.g_2<GuideFanKeActivity> {
  @Override
  public Unbinder a(final ag.b_2 finder, final GuideFanKeActivity target, Object source) {
    return new GuideFanKeActivityBinder<>(target, finder, source);
  }
}
