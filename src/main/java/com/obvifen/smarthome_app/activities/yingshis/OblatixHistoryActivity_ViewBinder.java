package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; binding is delegated to the binder, which is returned as the Unbinder.
 */
public final class OblatixHistoryActivity_ViewBinder implements ViewBinder<OblatixHistoryActivity> {
  @Override
  public Unbinder bind(Finder finder, OblatixHistoryActivity target, Object source) {
    return new OblatixHistoryActivityBinder<>(target, finder, source);
  }
}
