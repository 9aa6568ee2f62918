/*
 * ButterKnife ViewBinder for SelectAlarmConditionListActivity: bind passes the target, finder and
 * source to a new SelectAlarmConditionListActivityBinding, returned as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SelectAlarmConditionListActivity_ViewBinder implements ViewBinder<SelectAlarmConditionListActivity> {
  @Override
  public Unbinder bind(Finder finder, SelectAlarmConditionListActivity target, Object source) {
    return new SelectAlarmConditionListActivityBinding<>(target, finder, source);
  }
}
