/*
 * Butter Knife view binder for SmartPanelActivity. bind creates a SmartPanelActivityBinding for
 * the activity, finder and source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SmartPanelActivity_ViewBinder implements ViewBinder<SmartPanelActivity> {
  @Override
  public Unbinder bind(Finder finder, SmartPanelActivity target, Object source) {
    return new SmartPanelActivityBinding<>(target, finder, source);
  }
}
