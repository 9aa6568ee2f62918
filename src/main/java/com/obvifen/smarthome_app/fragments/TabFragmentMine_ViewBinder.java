/*
 * Supplies ButterKnife with a TabFragmentMineBinder built over the given target, finder and
 * source.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class TabFragmentMine_ViewBinder implements ViewBinder<TabFragmentMine> {
  @Override public Unbinder bind(Finder finder, TabFragmentMine target, Object source) {
    return new TabFragmentMineBinder<>(target, finder, source);
  }
}
