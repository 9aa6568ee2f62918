package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class SetPasswordActivity_ViewBinder implements g_2<SetPasswordActivity> {
  @Override
  public Unbinder a(b_2 finder, SetPasswordActivity target, Object source) {
    return new SetPasswordActivityBinding<>(target, finder, source);
  }
}
