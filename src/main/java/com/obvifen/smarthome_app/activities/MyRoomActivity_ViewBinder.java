/*
 * Butter Knife binder that creates a MyRoomActivityBinding to attach MyRoomActivity's bound views
 * and click handlers.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRoomActivity_ViewBinder implements ViewBinder<MyRoomActivity> {
  @Override
  public Unbinder bind(Finder finder, MyRoomActivity target, Object source) {
    return new MyRoomActivityBinding<>(target, finder, source);
  }
}
