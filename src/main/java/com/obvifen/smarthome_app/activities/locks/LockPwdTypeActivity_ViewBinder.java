package com.obvifen.smarthome_app.activities.locks;

import ag.g_2;

import butterknife.Unbinder;

public final class LockPwdTypeActivity_ViewBinder implements g_2<LockPwdTypeActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, LockPwdTypeActivity target, Object source) {
    // Passes target, finder and source to a new LockPwdTypeActivityUnbinder.
    return new LockPwdTypeActivityUnbinder<>(target, finder, source);
  }
}
