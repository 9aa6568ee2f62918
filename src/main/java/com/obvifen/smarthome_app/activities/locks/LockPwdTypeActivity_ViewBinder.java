/*
 * ButterKnife binder for LockPwdTypeActivity; returns a LockPwdTypeActivityUnbinder built from the
 * target, finder and source.
 */
package com.obvifen.smarthome_app.activities.locks;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LockPwdTypeActivity_ViewBinder implements ViewBinder<LockPwdTypeActivity> {
  @Override
  public Unbinder bind(Finder finder, LockPwdTypeActivity target, Object source) {
    return new LockPwdTypeActivityUnbinder<>(target, finder, source);
  }
}
