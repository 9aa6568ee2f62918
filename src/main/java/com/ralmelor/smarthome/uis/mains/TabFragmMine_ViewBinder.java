/*
 * Answers ButterKnife's bind request for TabFragmMine by returning a TabFragmMineBinding, built
 * from the target, finder and source, as the Unbinder.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class TabFragmMine_ViewBinder implements ViewBinder<TabFragmMine> {
  @Override
  public Unbinder bind(Finder finder, TabFragmMine target, Object source) {
    return new TabFragmMineBinding<>(target, finder, source);
  }
}
