package com.obvifen.smarthome_app.activities.security;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class SelectAlarmConditionListActivity_ViewBinder implements ViewBinder<SelectAlarmConditionListActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, SelectAlarmConditionListActivity target, Object source) {
    return new SelectAlarmConditionListActivity_ViewBinding<>(target, finder, source);
  }
}
