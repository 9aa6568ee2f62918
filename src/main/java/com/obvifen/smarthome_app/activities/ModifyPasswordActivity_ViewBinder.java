/*
 * Butter Knife ViewBinder for ModifyPasswordActivity that returns a new
 * ModifyPasswordActivityBinding built from the target, finder and source as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyPasswordActivity_ViewBinder implements ViewBinder<com.obvifen.smarthome_app.activities.ModifyPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, com.obvifen.smarthome_app.activities.ModifyPasswordActivity target,
      Object source) {
    return new ModifyPasswordActivityBinding<>(target, finder, source);
  }
}
