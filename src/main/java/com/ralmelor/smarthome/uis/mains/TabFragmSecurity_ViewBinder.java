/*
 * Creates the TabFragmSecurity binding, whose constructor does every lookup at once. The returned
 * Unbinder is what later releases those views.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabFragmSecurity_ViewBinder implements ViewBinder<TabFragmSecurity> {
  @Override
  public Unbinder bind(Finder finder, TabFragmSecurity target, Object source) {
    return new TabFragmSecurityBinding<>(target, finder, source);
  }
}
