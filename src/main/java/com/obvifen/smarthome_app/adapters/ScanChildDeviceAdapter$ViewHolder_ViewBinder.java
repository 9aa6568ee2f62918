/*
 * Returns the ButterKnife unbinder for a ScanChildDeviceAdapter row holder, built from that
 * holder, the finder and the source view it binds against.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ScanChildDeviceAdapter$ViewHolder_ViewBinder implements ViewBinder<ScanChildDeviceAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ScanChildDeviceAdapter.ViewHolder target, Object source) {
    return new ScanChildViewHolderUnbinder<>(target, finder, source);
  }
}
