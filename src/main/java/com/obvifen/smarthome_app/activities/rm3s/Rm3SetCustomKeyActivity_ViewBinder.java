/*
 * Butter Knife binder for Rm3SetCustomKeyActivity that creates an Rm3SetCustomKeyViewBinder for
 * the target and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class Rm3SetCustomKeyActivity_ViewBinder implements ViewBinder<Rm3SetCustomKeyActivity> {
  @Override
  public Unbinder bind(Finder finder, Rm3SetCustomKeyActivity target, Object source) {
    return new Rm3SetCustomKeyViewBinder<>(target, finder, source);
  }
}
