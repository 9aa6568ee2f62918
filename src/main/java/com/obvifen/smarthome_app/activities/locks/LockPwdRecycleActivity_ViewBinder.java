package com.obvifen.smarthome_app.activities.locks;

import ag.g_2;

import butterknife.Unbinder;

public final class LockPwdRecycleActivity_ViewBinder implements g_2<LockPwdRecycleActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, LockPwdRecycleActivity target, Object source) {
    // Passes target, finder and source to a new LockPwdRecycleActivityUnbinder.
    return new LockPwdRecycleActivityUnbinder<>(target, finder, source);
  }
}
