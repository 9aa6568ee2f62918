/*
 * Binds CurtainSwitchActivity's views and clicks by returning a new CurtainSwitchActivityBinding
 * built over the given target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class CurtainSwitchActivity_ViewBinder implements ViewBinder<CurtainSwitchActivity> {
  @Override
  public Unbinder bind(Finder finder, CurtainSwitchActivity target, Object source) {
    return new CurtainSwitchActivityBinding<>(target, finder, source);
  }
}
