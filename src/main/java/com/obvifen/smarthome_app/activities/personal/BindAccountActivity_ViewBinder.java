package com.obvifen.smarthome_app.activities.personal;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class BindAccountActivity_ViewBinder implements g_2<BindAccountActivity> {
  @Override
  public Unbinder a(b_2 finder, BindAccountActivity target, Object source) {
    return new BindAccountActivityBinding<>(target, finder, source);
  }
}
