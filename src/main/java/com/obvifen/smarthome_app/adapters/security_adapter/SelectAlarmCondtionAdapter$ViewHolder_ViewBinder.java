/*
 * Supplies ButterKnife's binding for a SelectAlarmCondtionAdapter.ViewHolder by returning a new
 * SelectAlarmConditionViewBinder that binds target from source through finder and can later unbind
 * it.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SelectAlarmCondtionAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectAlarmCondtionAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectAlarmCondtionAdapter.ViewHolder target,
                                                   Object source) {
    return new SelectAlarmConditionViewBinder<>(target, finder, source);
  }
}
