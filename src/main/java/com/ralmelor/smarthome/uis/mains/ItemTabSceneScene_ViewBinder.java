package com.ralmelor.smarthome.uis.mains;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Each call returns a new ItemTabSceneSceneUnbinder for the given target.
 */
public final class ItemTabSceneScene_ViewBinder implements g_2<ItemTabSceneScene> {
  @Override
  public Unbinder a(b_2 finder, ItemTabSceneScene target,
      Object source) {
    return new ItemTabSceneSceneUnbinder<>(target, finder, source);
  }
}
