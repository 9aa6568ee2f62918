/*
 * Gives ButterKnife a TabFragmentRoomBinder built over the given target, finder and source.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class TabFragmentRoom_ViewBinder implements ViewBinder<TabFragmentRoom> {
  @Override public Unbinder bind(Finder finder, TabFragmentRoom target, Object source) {
    return new TabFragmentRoomBinder<>(target, finder, source);
  }
}
