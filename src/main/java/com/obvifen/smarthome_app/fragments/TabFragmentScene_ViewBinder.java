/*
 * Butter Knife view binder that delegates binding of TabFragmentScene to a TabSceneBinder built
 * from the target, finder and source.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabFragmentScene_ViewBinder implements ViewBinder<TabFragmentScene> {
  @Override
  public Unbinder bind(Finder finder, TabFragmentScene target,
      Object source) {
    return new TabSceneBinder<>(target, finder, source);
  }
}
