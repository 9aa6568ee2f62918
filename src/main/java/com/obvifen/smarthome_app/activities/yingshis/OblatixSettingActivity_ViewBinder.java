package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OblatixSettingActivity_ViewBinder implements ViewBinder<OblatixSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, OblatixSettingActivity target, Object source) {
    return new OblatixSettingActivityBinding<>(target, finder, source);
  }
}
