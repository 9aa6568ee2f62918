/*
 * Binds CurtainActivity's views and clicks by returning a new CurtainActivityBinder built over the
 * given target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class CurtainActivity_ViewBinder implements ViewBinder<CurtainActivity> {
  @Override
  public Unbinder bind(Finder finder, CurtainActivity target, Object source) {
    return new CurtainActivityBinder<>(target, finder, source);
  }
}
