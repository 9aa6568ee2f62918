package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class FreshAirSwitchActivity_ViewBinder implements ViewBinder<FreshAirSwitchActivity> {
  @Override
  public Unbinder bind(Finder finder, final FreshAirSwitchActivity target, Object source) {
    return new FreshAirSwitchActivityBinder<>(target, finder, source);
  }
}
