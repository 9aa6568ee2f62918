/*
 * Binds CurtainBuActivity's views and clicks by returning a new CurtainBuActivityBinder built over
 * the given target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class CurtainBuActivity_ViewBinder implements ViewBinder<CurtainBuActivity> {
  @Override
  public Unbinder bind(Finder finder, CurtainBuActivity target, Object source) {
    return new CurtainBuActivityBinder<>(target, finder, source);
  }
}
