/*
 * Binds a SceneSwitchActivity's views by returning a new SceneSwitchActivityBinder, built from the
 * target, finder and source, as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SceneSwitchActivity_ViewBinder implements ViewBinder<SceneSwitchActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SceneSwitchActivity target, Object source) {
    return new SceneSwitchActivityBinder<>(target, finder, source);
  }
}
