package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

public final class GuideActivity_ViewBinder implements ag.g_2<GuideActivity> {
  @Override
  public Unbinder a(final ag.b_2 finder, final GuideActivity target, Object source) {
    return new GuideActivityBinder<>(target, finder, source);
  }
}
