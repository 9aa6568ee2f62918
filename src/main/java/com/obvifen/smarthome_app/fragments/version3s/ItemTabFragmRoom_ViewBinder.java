/*
 * Binds an ItemTabFragmRoom by returning a new ItemTabFragmRoom_ViewBinding, which is the Unbinder
 * that releases those views.
 */
package com.obvifen.smarthome_app.fragments.version3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class ItemTabFragmRoom_ViewBinder implements ViewBinder<ItemTabFragmRoom> {
  @Override
  public Unbinder bind(Finder finder, ItemTabFragmRoom target, Object source) {
    return new ItemTabFragmRoom_ViewBinding<>(target, finder, source);
  }
}
