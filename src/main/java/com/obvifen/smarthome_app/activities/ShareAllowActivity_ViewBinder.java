/*
 * Butter Knife view binder for ShareAllowActivity. bind creates a ShareAllowActivityBinding for
 * the activity, finder and source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ShareAllowActivity_ViewBinder implements ViewBinder<ShareAllowActivity> {
  @Override
  public Unbinder bind(Finder finder, ShareAllowActivity target, Object source) {
    return new ShareAllowActivityBinding<>(target, finder, source);
  }
}
