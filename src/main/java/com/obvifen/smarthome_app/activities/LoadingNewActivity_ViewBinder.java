package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

public final class LoadingNewActivity_ViewBinder implements ag.g_2<LoadingNewActivity> {
  @Override
  public Unbinder a(final ag.b_2 finder, final LoadingNewActivity target, Object source) {
    return new LoadingNewActivityBinder<>(target, finder, source);
  }
}
