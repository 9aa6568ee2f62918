package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; binding is delegated to the binder, which is returned as the Unbinder.
 */
public final class OblatixSDSettingActivity_ViewBinder implements ViewBinder<OblatixSDSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, OblatixSDSettingActivity target, Object source) {
    return new OblatixSDSettingActivityBinding<>(target, finder, source);
  }
}
