package com.obvifen.smarthome_app.activities.locks;

import ag.g_2;

import butterknife.Unbinder;

public final class LockLogActivity_ViewBinder implements g_2<LockLogActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, final LockLogActivity target, Object source) {
    return new LockLogActivityUnbinder<>(target, finder, source);
  }
}
