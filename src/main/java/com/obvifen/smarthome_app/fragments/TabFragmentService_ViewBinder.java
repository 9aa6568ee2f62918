/*
 * Gives ButterKnife a TabFragmentServiceBinder built over the target, finder and source it is
 * passed.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class TabFragmentService_ViewBinder implements ViewBinder<TabFragmentService> {
  @Override public Unbinder bind(Finder finder, TabFragmentService target, Object source) {
    return new TabFragmentServiceBinder<>(target, finder, source);
  }
}
