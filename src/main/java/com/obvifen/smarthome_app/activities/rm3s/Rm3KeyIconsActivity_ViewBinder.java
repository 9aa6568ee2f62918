/*
 * ButterKnife view binder for Rm3KeyIconsActivity: bind passes the target, finder and source to a
 * new Rm3KeyIconsActivityBinding and returns it.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rm3KeyIconsActivity_ViewBinder implements ViewBinder<Rm3KeyIconsActivity> {
  @Override
  public Unbinder bind(Finder finder, Rm3KeyIconsActivity target, Object source) {
    return new Rm3KeyIconsActivityBinding<>(target, finder, source);
  }
}
