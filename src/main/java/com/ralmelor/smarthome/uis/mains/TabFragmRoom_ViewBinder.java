/*
 * Binds TabFragmRoom's views for ButterKnife by returning a TabFragmRoomBinding built from the
 * target, finder and source.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabFragmRoom_ViewBinder implements ViewBinder<TabFragmRoom> {
  @Override
  public Unbinder bind(final Finder finder, final TabFragmRoom target, Object source) {
    return new TabFragmRoomBinding<>(target, finder, source);
  }
}
