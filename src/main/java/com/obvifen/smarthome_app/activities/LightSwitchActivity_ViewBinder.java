/*
 * Supplies the Butter Knife view binder for LightSwitchActivity; binding just constructs a
 * LightSwitchActivityBinder from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LightSwitchActivity_ViewBinder implements ViewBinder<LightSwitchActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LightSwitchActivity target, Object source) {
    return new LightSwitchActivityBinder<>(target, finder, source);
  }
}
