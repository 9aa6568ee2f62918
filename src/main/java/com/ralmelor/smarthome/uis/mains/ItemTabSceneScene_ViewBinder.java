/*
 * Binds the fragment's views by returning a new ItemTabSceneSceneBinding built from the target,
 * the finder and the source.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ItemTabSceneScene_ViewBinder implements ViewBinder<ItemTabSceneScene> {
  @Override
  public Unbinder bind(Finder finder, ItemTabSceneScene target,
      Object source) {
    return new ItemTabSceneSceneBinding<>(target, finder, source);
  }
}
