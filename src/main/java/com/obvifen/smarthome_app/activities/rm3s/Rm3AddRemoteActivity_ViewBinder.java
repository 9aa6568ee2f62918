/*
 * Binds a Rm3AddRemoteActivity by passing target, finder and source to a new
 * Rm3AddRemoteActivityBinding, which is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class Rm3AddRemoteActivity_ViewBinder implements ViewBinder<Rm3AddRemoteActivity> {
  @Override
  public Unbinder bind(final Finder finder, final Rm3AddRemoteActivity target, Object source) {
    return new Rm3AddRemoteActivityBinding<>(target, finder, source);
  }
}
