/*
 * Builds the ButterKnife Unbinder for BaseSecurityDeviceActivity by creating a
 * BaseSecurityDeviceActivityBinding from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class BaseSecurityDeviceActivity_ViewBinder implements ViewBinder<BaseSecurityDeviceActivity>{

  @Override
  public Unbinder bind(Finder finder, BaseSecurityDeviceActivity target, Object source) {
    return new BaseSecurityDeviceActivityBinding<>(target, finder, source);
  }
}
