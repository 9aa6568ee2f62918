/*
 * ButterKnife view binder for SecurityDeviceListAdapter.ViewHolder: bind hands the target, finder
 * and source to a new SecurityDeviceViewBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SecurityDeviceListAdapter$ViewHolder_ViewBinder implements ViewBinder<SecurityDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SecurityDeviceListAdapter.ViewHolder target, Object source) {
    return new SecurityDeviceViewBinder<>(target, finder, source);
  }
}
