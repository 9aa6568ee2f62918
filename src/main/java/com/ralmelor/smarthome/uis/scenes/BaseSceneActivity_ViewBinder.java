/*
 * Binds a BaseSceneActivity by passing the finder, target and source to a new
 * BaseSceneActivityUnbinder and returning it.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class BaseSceneActivity_ViewBinder implements ViewBinder<BaseSceneActivity> {
  @Override public Unbinder bind(Finder finder, BaseSceneActivity target, Object source) {
    return new BaseSceneActivityUnbinder<>(target, finder, source);
  }
}
