package com.obvifen.smarthome_app.activities.pays;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class PayDetailsActivity_ViewBinder implements g_2<PayDetailsActivity> {
  @Override
  public Unbinder a(b_2 finder, PayDetailsActivity target, Object source) {
    return new PayDetailsActivityUnbinder<>(target, finder, source);
  }
}
