/*
 * Butter Knife view binder that delegates binding of ItemFragmentScene to a SceneFragmentBinder
 * built from the target, finder and source.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemFragmentScene_ViewBinder implements ViewBinder<ItemFragmentScene> {
  @Override
  public Unbinder bind(Finder finder, ItemFragmentScene target,
      Object source) {
    return new SceneFragmentBinder<>(target, finder, source);
  }
}
