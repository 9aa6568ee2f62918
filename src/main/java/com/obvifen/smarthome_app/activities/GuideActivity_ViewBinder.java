/*
 * Supplies the Butter Knife view binder for GuideActivity; binding just constructs a
 * GuideActivityBinder from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class GuideActivity_ViewBinder implements ViewBinder<GuideActivity> {
  @Override
  public Unbinder bind(final Finder finder, final GuideActivity target, Object source) {
    return new GuideActivityBinder<>(target, finder, source);
  }
}
