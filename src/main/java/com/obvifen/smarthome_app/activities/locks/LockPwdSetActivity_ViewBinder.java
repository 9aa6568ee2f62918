package com.obvifen.smarthome_app.activities.locks;

import ag.g_2;

import butterknife.Unbinder;

public final class LockPwdSetActivity_ViewBinder implements g_2<LockPwdSetActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, LockPwdSetActivity target, Object source) {
    // Passes target, finder and source to a new LockPwdSetActivityUnbinder.
    return new LockPwdSetActivityUnbinder<>(target, finder, source);
  }
}
