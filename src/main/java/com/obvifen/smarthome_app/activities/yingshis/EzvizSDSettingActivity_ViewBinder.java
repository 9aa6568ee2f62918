/*
 * Binds an EzvizSDSettingActivity by building an EzvizSDSettingActivityBinding, which does every
 * lookup at once and is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EzvizSDSettingActivity_ViewBinder implements ViewBinder<EzvizSDSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, EzvizSDSettingActivity target, Object source) {
    return new EzvizSDSettingActivityBinding<>(target, finder, source);
  }
}
