/*
 * Butter Knife binder for Rm3RemoteActivity that creates an Rm3RemoteViewBinder for the target and
 * returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class Rm3RemoteActivity_ViewBinder implements ViewBinder<Rm3RemoteActivity> {
  @Override
  public Unbinder bind(Finder finder, Rm3RemoteActivity target, Object source) {
    return new Rm3RemoteViewBinder<>(target, finder, source);
  }
}
