/*
 * Builds an EzvizSettingActivityBinding for the given activity and view source, and returns it as
 * the Unbinder that later clears those bindings.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EzvizSettingActivity_ViewBinder implements ViewBinder<EzvizSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, EzvizSettingActivity target, Object source) {
    return new EzvizSettingActivityBinding<>(target, finder, source);
  }
}
