/*
 * Binds a TabFragmMine by returning a new TabFragmMine_ViewBinding, which acts as the Unbinder for
 * its bound views.
 */
package com.obvifen.smarthome_app.fragments.version3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class TabFragmMine_ViewBinder implements ViewBinder<TabFragmMine> {
  @Override
  public Unbinder bind(Finder finder, TabFragmMine target, Object source) {
    return new TabFragmMine_ViewBinding<>(target, finder, source);
  }
}
