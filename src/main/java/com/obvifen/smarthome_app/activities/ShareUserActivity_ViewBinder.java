/*
 * Butter Knife view binder for ShareUserActivity. bind creates a ShareUserActivityBinding for the
 * activity, finder and source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ShareUserActivity_ViewBinder implements ViewBinder<ShareUserActivity> {
  @Override
  public Unbinder bind(Finder finder, ShareUserActivity target, Object source) {
    return new ShareUserActivityBinding<>(target, finder, source);
  }
}
