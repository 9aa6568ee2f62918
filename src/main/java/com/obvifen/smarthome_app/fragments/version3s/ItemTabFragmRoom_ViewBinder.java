package com.obvifen.smarthome_app.fragments.version3s;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

public final class ItemTabFragmRoom_ViewBinder implements TargetBinder<ItemTabFragmRoom> {
  @Override
  public Unbinder bind(ViewFinder finder, ItemTabFragmRoom target, Object source) {
    // Each bind call creates a new binding; the returned Unbinder releases it.
    return new ItemTabFragmRoom_ViewBinding<>(target, finder, source);
  }
}
