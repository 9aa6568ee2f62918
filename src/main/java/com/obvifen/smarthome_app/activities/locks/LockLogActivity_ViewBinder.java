/*
 * Connects LockLogActivity to ButterKnife: bind returns a LockLogActivityUnbinder built from the
 * target, finder and source.
 */
package com.obvifen.smarthome_app.activities.locks;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LockLogActivity_ViewBinder implements ViewBinder<LockLogActivity> {
  @Override
  public Unbinder bind(Finder finder, final LockLogActivity target, Object source) {
    return new LockLogActivityUnbinder<>(target, finder, source);
  }
}
