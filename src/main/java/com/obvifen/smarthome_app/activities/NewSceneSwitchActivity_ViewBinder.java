package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Creates the view binding for NewSceneSwitchActivity through NewSceneSwitchBinding.
 */
public final class NewSceneSwitchActivity_ViewBinder implements ag.g_2<NewSceneSwitchActivity> {
  @Override public Unbinder a(final ag.b_2 finder, final NewSceneSwitchActivity target, Object source) {
    return new NewSceneSwitchBinding<>(target, finder, source);
  }
}
