package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class PM25Activity_ViewBinder implements g_2<PM25Activity> {
  @Override
  public Unbinder a(b_2 finder, PM25Activity target, Object source) {
    // Each call builds a new PM25Binding for the given target and source.
    return new PM25Binding<>(target, finder, source);
  }
}
