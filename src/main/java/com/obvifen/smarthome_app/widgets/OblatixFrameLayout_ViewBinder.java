package com.obvifen.smarthome_app.widgets;

import binding.ViewBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Creates the binder for target; the caller keeps the returned Unbinder.
 */
public final class OblatixFrameLayout_ViewBinder implements ViewBinder<OblatixFrameLayout> {
  @Override
  public Unbinder bind(ViewFinder finder,  OblatixFrameLayout target, Object source) {
    return new OblatixFrameLayoutBinder<>(target, finder, source);
  }
}
