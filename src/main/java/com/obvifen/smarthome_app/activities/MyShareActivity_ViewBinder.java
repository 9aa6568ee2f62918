/*
 * Butter Knife binder that creates a MyShareActivityBinding to attach MyShareActivity's bound
 * views and click handlers.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyShareActivity_ViewBinder implements ViewBinder<MyShareActivity> {
  @Override
  public Unbinder bind(Finder finder, MyShareActivity target, Object source) {
    return new MyShareActivityBinding<>(target, finder, source);
  }
}
