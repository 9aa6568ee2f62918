/*
 * Binds a TargetFragment by constructing a TargetFragmentBinding from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class TargetFragment_ViewBinder implements ViewBinder<TargetFragment> {
  @Override
  public Unbinder bind(
      Finder finder,
      TargetFragment target,
      Object source) {
    return new TargetFragmentBinding<>(target, finder, source);
  }
}
