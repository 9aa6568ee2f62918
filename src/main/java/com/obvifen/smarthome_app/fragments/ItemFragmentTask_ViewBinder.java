/*
 * Butter Knife view binder that delegates binding of ItemFragmentTask to a TaskFragmentBinder
 * built from the target, finder and source.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemFragmentTask_ViewBinder implements ViewBinder<ItemFragmentTask> {
  @Override
  public Unbinder bind(Finder finder, ItemFragmentTask target,
      Object source) {
    return new TaskFragmentBinder<>(target, finder, source);
  }
}
