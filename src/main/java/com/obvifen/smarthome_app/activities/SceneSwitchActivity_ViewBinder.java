package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Creates the binder that attaches the injected views to the activity.
 */
public final class SceneSwitchActivity_ViewBinder implements ag.g_2<SceneSwitchActivity> {
  @Override
  public Unbinder a(final ag.b_2 finder, final SceneSwitchActivity target, Object source) {
    return new SceneSwitchActivityBinder<>(target, finder, source);
  }
}
