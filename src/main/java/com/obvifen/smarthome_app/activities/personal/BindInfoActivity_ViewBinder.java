package com.obvifen.smarthome_app.activities.personal;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class BindInfoActivity_ViewBinder implements g_2<BindInfoActivity> {
  @Override
  public Unbinder a(b_2 finder, BindInfoActivity target, Object source) {
    return new BindInfoActivityBinding<>(target, finder, source);
  }
}
