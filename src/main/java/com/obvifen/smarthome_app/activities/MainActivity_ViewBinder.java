package com.obvifen.smarthome_app.activities;

import binder.ViewBinder;
import binder.ViewFinder;
import butterknife.Unbinder;

/**
 * Creates the view binding for a MainActivity from the given finder and source.
 */
public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, MainActivity target, Object source) {
    return new MainActivityBinding<>(target, finder, source);
  }
}
