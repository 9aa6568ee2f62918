/*
 * Binds a ChooseTypeActivity by handing target, finder and source to a new
 * ChooseTypeActivityBinding, which is returned as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class ChooseTypeActivity_ViewBinder implements ViewBinder<ChooseTypeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ChooseTypeActivity target, Object source) {
    return new ChooseTypeActivityBinding<>(target, finder, source);
  }
}
