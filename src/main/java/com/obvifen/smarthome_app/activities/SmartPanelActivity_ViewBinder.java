package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Returns a new SmartPanelActivityBinding built from the target, finder and source.
 */
public final class SmartPanelActivity_ViewBinder implements ag.g_2<SmartPanelActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, SmartPanelActivity target, Object source) {
    return new SmartPanelActivityBinding<>(target, finder, source);
  }
}
