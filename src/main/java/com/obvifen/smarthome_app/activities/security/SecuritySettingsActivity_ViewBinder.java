/*
 * Hooks the activity into Butter Knife, returning a SecuritySettingsActivityBinding made from the
 * target, finder and source.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class SecuritySettingsActivity_ViewBinder implements ViewBinder<SecuritySettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, SecuritySettingsActivity target, Object source) {
    return new SecuritySettingsActivityBinding<>(target, finder, source);
  }
}
