package com.obvifen.smarthome_app.adapters.security_adapter;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Hands each SecuritySettingAdapter.ViewHolder to SecuritySettingViewBinder, which fills its view
 * fields from source.
 */
public final class SecuritySettingAdapter$ViewHolder_ViewBinder implements g_2<SecuritySettingAdapter.ViewHolder> {
  @Override
  public Unbinder a(b_2 finder, SecuritySettingAdapter.ViewHolder target, Object source) {
    return new SecuritySettingViewBinder<>(target, finder, source);
  }
}
