/*
 * Hands binding of an EzvizHistoryActivity to a new EzvizHistoryActivityBinder and returns that
 * binder for later unbinding.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EzvizHistoryActivity_ViewBinder implements ViewBinder<EzvizHistoryActivity> {
  @Override
  public Unbinder bind(Finder finder, EzvizHistoryActivity target, Object source) {
    return new EzvizHistoryActivityBinder<>(target, finder, source);
  }
}
