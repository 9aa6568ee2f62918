package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * ViewBinder实现类，用于构建ViewBinding，将View与变量绑定。
 */
public final class ColorsLightActivity_ViewBinder implements ag.g_2<ColorsLightActivity> {
  /**
   * Returns a new binder for the given target and source on every call.
   */
  @Override
  public Unbinder a(ag.b_2 finder, ColorsLightActivity target, Object source) {
    return new ColorsLightActivityBinder<>(target, finder, source);
  }
}
