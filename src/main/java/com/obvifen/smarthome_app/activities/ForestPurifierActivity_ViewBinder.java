package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

public final class ForestPurifierActivity_ViewBinder implements g_2<ForestPurifierActivity> {
  @Override
  public Unbinder a(b_2 finder, final ForestPurifierActivity target, Object source) {
    return new ForestPurifierActivityBinder<>(target, finder, source);
  }
}
