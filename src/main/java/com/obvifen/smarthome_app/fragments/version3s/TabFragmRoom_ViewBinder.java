/*
 * Butter Knife ViewBinder for TabFragmRoom whose bind creates a TabFragmRoom_ViewBinding from the
 * target fragment, the finder and the source, returning it as the Unbinder.
 */
package com.obvifen.smarthome_app.fragments.version3s;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabFragmRoom_ViewBinder implements ViewBinder<com.obvifen.smarthome_app.fragments.version3s.TabFragmRoom> {
  @Override
  public Unbinder bind(Finder finder, com.obvifen.smarthome_app.fragments.version3s.TabFragmRoom target, Object source) {
    return new TabFragmRoom_ViewBinding<>(target, finder, source);
  }
}
