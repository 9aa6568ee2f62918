/*
 * Lets ButterKnife bind a MainActivity by returning a new MainActivityBinding built from the
 * target, finder and source, which also serves as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivityBinding<>(target, finder, source);
  }
}
