package com.obvifen.smarthome_app.fragments.version3s;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

public final class TabFragmMine_ViewBinder implements TargetBinder<TabFragmMine> {
  @Override
  public Unbinder bind(ViewFinder finder, TabFragmMine target, Object source) {
    // Creates a new binding per call; its Unbinder releases the bound views.
    return new TabFragmMine_ViewBinding<>(target, finder, source);
  }
}
