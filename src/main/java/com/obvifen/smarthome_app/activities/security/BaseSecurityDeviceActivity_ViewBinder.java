package com.obvifen.smarthome_app.activities.security;

import butterknife.Unbinder;

/**
 * Butter Knife entry point for the bound fields of the base activity.
 */
public final class BaseSecurityDeviceActivity_ViewBinder implements ag.g_2<BaseSecurityDeviceActivity>{

  @Override
  public Unbinder a(ag.b_2 finder, BaseSecurityDeviceActivity target, Object source) {
    return new ItemTabSceneSceneUnbinder<>(target, finder, source);
  }
}
