/*
 * ButterKnife view binder for SecurityDeviceListAdapter.ViewHolder: bind builds a
 * SecurityDeviceListAdapter$ViewHolder_ViewBinding for the holder and returns it as its Unbinder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SecurityDeviceListAdapter$ViewHolder_ViewBinder implements ViewBinder<SecurityDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final SecurityDeviceListAdapter.ViewHolder target, Object source) {
    return new SecurityDeviceListAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
