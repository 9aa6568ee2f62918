/*
 * Lets ButterKnife bind a SecuritySettingAdapter.ViewHolder by handing the target, finder and
 * source to a new SecuritySettingViewBinder, which is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SecuritySettingAdapter$ViewHolder_ViewBinder implements ViewBinder<SecuritySettingAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SecuritySettingAdapter.ViewHolder target, Object source) {
    return new SecuritySettingViewBinder<>(target, finder, source);
  }
}
