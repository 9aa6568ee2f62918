package com.obvifen.smarthome_app.activities.rm3s;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class Rm3StbActivity_ViewBinder implements ViewBinder<Rm3StbActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, Rm3StbActivity target, Object source) {
    // Returns the binder created for this target with the given finder and source.
    return new Rm3StbViewBinder<>(target, finder, source);
  }
}
