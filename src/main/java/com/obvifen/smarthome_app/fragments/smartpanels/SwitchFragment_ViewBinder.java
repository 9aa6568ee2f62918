/*
 * Binds a SwitchFragment by constructing a SwitchFragmentBinding from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SwitchFragment_ViewBinder implements ViewBinder<SwitchFragment> {
  @Override
  public Unbinder bind(
      Finder finder,
      SwitchFragment target,
      Object source) {
    return new SwitchFragmentBinding<>(target, finder, source);
  }
}
