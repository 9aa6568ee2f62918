/*
 * Butter Knife view binder that delegates binding of TabSecurityFragment to a TabSecurityBinder
 * built from the target, finder and given source.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabSecurityFragment_ViewBinder implements ViewBinder<TabSecurityFragment> {
  @Override
  public Unbinder bind(Finder finder, TabSecurityFragment target,
      Object source) {
    return new TabSecurityBinder<>(target, finder, source);
  }
}
