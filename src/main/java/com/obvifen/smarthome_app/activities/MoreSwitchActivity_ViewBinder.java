/*
 * Butter Knife ViewBinder for MoreSwitchActivity that returns a new MoreSwitchActivityBinding
 * built from the target, finder and source as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreSwitchActivity_ViewBinder implements ViewBinder<com.obvifen.smarthome_app.activities.MoreSwitchActivity> {
  @Override
  public Unbinder bind(Finder finder, com.obvifen.smarthome_app.activities.MoreSwitchActivity target,
      Object source) {
    return new MoreSwitchActivityBinding<>(target, finder, source);
  }
}
