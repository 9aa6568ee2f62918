/*
 * Connects LockPwdLocalActivity to ButterKnife: bind returns a LockPwdLocalActivityUnbinder built
 * from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities.locks;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LockPwdLocalActivity_ViewBinder implements ViewBinder<LockPwdLocalActivity> {
  @Override
  public Unbinder bind(Finder finder, final LockPwdLocalActivity target, Object source) {
    return new LockPwdLocalActivityUnbinder<>(target, finder, source);
  }
}
