/*
 * Supplies the binder for a Rm3TvActivity by building an Rm3TvActivityBinder over the given
 * target, finder and source.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

/**
 * Activity视图绑定器
 */
public final class Rm3TvActivity_ViewBinder implements ViewBinder<Rm3TvActivity> {

  @Override
  public Unbinder bind(Finder finder, Rm3TvActivity target, Object source) {
    return new Rm3TvActivityBinder<>(target, finder, source);
  }
}
