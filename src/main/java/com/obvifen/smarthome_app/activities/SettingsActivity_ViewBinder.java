package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class SettingsActivity_ViewBinder implements g_2<SettingsActivity> {
  @Override
  public Unbinder a(b_2 finder, SettingsActivity target, Object source) {
    return new SettingsActivityBinding<>(target, finder, source);
  }
}
