package com.obvifen.smarthome_app.activities.locks;

import ag.g_2;

import butterknife.Unbinder;

public final class LockPwdLocalActivity_ViewBinder implements g_2<LockPwdLocalActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, final LockPwdLocalActivity target, Object source) {
    return new LockPwdLocalActivityUnbinder<>(target, finder, source);
  }
}
