/*
 * Butter Knife entry point for LoginNewActivity: bind hands the finder, target and source to a new
 * LoginNewActivityBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginNewActivity_ViewBinder implements ViewBinder<LoginNewActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LoginNewActivity target, Object source) {
    return new LoginNewActivityBinder<>(target, finder, source);
  }
}
