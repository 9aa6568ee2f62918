/*
 * Creates the TabFragmScene binding, whose constructor does every lookup at once. The returned
 * Unbinder is what later releases those views.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabFragmScene_ViewBinder implements ViewBinder<TabFragmScene> {
  @Override
  public Unbinder bind(Finder finder, TabFragmScene target, Object source) {
    return new TabFragmSceneBinding<>(target, finder, source);
  }
}
