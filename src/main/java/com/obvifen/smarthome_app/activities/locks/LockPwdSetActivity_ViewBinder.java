/*
 * ButterKnife binder for LockPwdSetActivity; returns a LockPwdSetActivityUnbinder built from the
 * target, finder and source.
 */
package com.obvifen.smarthome_app.activities.locks;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LockPwdSetActivity_ViewBinder implements ViewBinder<LockPwdSetActivity> {
  @Override
  public Unbinder bind(Finder finder, LockPwdSetActivity target, Object source) {
    return new LockPwdSetActivityUnbinder<>(target, finder, source);
  }
}
