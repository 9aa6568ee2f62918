/*
 * Supplies the Butter Knife view binder for GuideFanKeActivity; binding just constructs a
 * GuideFanKeActivityBinder from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class GuideFanKeActivity_ViewBinder implements ViewBinder<GuideFanKeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final GuideFanKeActivity target, Object source) {
    return new GuideFanKeActivityBinder<>(target, finder, source);
  }
}
