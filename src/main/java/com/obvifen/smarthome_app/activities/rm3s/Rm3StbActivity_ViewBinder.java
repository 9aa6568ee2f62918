/*
 * Butter Knife binder that hands the binding of Rm3StbActivity's views and click handlers to
 * Rm3StbViewBinder.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class Rm3StbActivity_ViewBinder implements ViewBinder<Rm3StbActivity> {
  @Override
  public Unbinder bind(Finder finder, Rm3StbActivity target, Object source) {
    return new Rm3StbViewBinder<>(target, finder, source);
  }
}
