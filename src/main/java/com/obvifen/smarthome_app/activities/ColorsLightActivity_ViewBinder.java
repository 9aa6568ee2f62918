/*
 * Butter Knife ViewBinder for ColorsLightActivity; bind passes target, finder and source to a new
 * ColorsLightActivityBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

/**
 * ViewBinder实现类，用于构建ViewBinding，将View与变量绑定。
 */
public final class ColorsLightActivity_ViewBinder implements ViewBinder<ColorsLightActivity> {
  @Override
  public Unbinder bind(Finder finder, ColorsLightActivity target, Object source) {
    return new ColorsLightActivityBinder<>(target, finder, source);
  }
}
