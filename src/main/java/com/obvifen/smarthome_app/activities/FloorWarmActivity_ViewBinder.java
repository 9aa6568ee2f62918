/*
 * Butter Knife binder hook: bind passes the activity, finder and source to
 * FloorWarmActivityUnbinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FloorWarmActivity_ViewBinder implements ViewBinder<FloorWarmActivity> {
  @Override
  public Unbinder bind(Finder finder, FloorWarmActivity target, Object source) {
    return new FloorWarmActivityUnbinder<>(target, finder, source);
  }
}
