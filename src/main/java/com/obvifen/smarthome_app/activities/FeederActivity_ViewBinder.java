/*
 * Butter Knife binder hook: bind passes the activity, finder and source to FeederActivityBinding
 * and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeederActivity_ViewBinder implements ViewBinder<FeederActivity> {
  @Override
  public Unbinder bind(Finder finder, FeederActivity target, Object source) {
    return new FeederActivityBinding<>(target, finder, source);
  }
}
