/*
 * Butter Knife view binder for ForestPurifierActivity: bind passes the target, finder and source
 * to a new ForestPurifierActivityBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class ForestPurifierActivity_ViewBinder implements ViewBinder<ForestPurifierActivity> {
  @Override
  public Unbinder bind(Finder finder, final ForestPurifierActivity target, Object source) {
    return new ForestPurifierActivityBinder<>(target, finder, source);
  }
}
