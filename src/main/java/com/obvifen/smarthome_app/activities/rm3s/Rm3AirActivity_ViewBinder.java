/*
 * Butter Knife binder for Rm3AirActivity: bind passes the target, finder and source to a new
 * Rm3AirActivityBinding and returns it.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rm3AirActivity_ViewBinder implements ViewBinder<Rm3AirActivity> {
  @Override
  public Unbinder bind(Finder finder, Rm3AirActivity target, Object source) {
    return new Rm3AirActivityBinding<Rm3AirActivity>(target, finder, source);
  }
}
