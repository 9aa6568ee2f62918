package com.obvifen.smarthome_app.widgets;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

/**
 * Creates the binder for target; the caller keeps the returned Unbinder.
 */
public final class OblatixFrameLayout_ViewBinder implements ViewBinder<OblatixFrameLayout> {
  @Override
  public Unbinder bind(Finder finder,  OblatixFrameLayout target, Object source) {
    return new OblatixFrameLayoutBinder<>(target, finder, source);
  }
}
