/*
 * ButterKnife binder for LockPwdRecycleActivity; returns a LockPwdRecycleActivityUnbinder built
 * from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities.locks;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LockPwdRecycleActivity_ViewBinder implements ViewBinder<LockPwdRecycleActivity> {
  @Override
  public Unbinder bind(Finder finder, LockPwdRecycleActivity target, Object source) {
    return new LockPwdRecycleActivityUnbinder<>(target, finder, source);
  }
}
