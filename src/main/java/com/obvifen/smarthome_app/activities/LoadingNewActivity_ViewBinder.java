/*
 * Supplies the Butter Knife view binder for LoadingNewActivity; binding just constructs a
 * LoadingNewActivityBinder from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LoadingNewActivity_ViewBinder implements ViewBinder<LoadingNewActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LoadingNewActivity target, Object source) {
    return new LoadingNewActivityBinder<>(target, finder, source);
  }
}
