package com.obvifen.smarthome_app.adapters.security_adapter;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Hands each SelectAlarmCondtionAdapter.ViewHolder to SelectAlarmConditionViewBinder, which fills
 * its four view fields from source.
 */
public final class SelectAlarmCondtionAdapter$ViewHolder_ViewBinder implements g_2<SelectAlarmCondtionAdapter.ViewHolder> {
  @Override
  public Unbinder a(b_2 finder, SelectAlarmCondtionAdapter.ViewHolder target,
                                                   Object source) {
    return new SelectAlarmConditionViewBinder<>(target, finder, source);
  }
}
