/*
 * ButterKnife view binder for Rm3CustomActivity: bind passes the target, finder and source to a
 * new Rm3CustomActivityBinding and returns it.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rm3CustomActivity_ViewBinder implements ViewBinder<Rm3CustomActivity> {
  @Override
  public Unbinder bind(Finder finder, Rm3CustomActivity target, Object source) {
    return new Rm3CustomActivityBinding<>(target, finder, source);
  }
}
