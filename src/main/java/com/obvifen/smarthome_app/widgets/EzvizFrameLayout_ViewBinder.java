/*
 * ButterKnife view binder for EzvizFrameLayout: bind passes target, finder and source to a new
 * EzvizFrameLayoutBinder and returns it.
 */
package com.obvifen.smarthome_app.widgets;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class EzvizFrameLayout_ViewBinder implements ViewBinder<EzvizFrameLayout> {
  @Override
  public Unbinder bind(Finder finder,  EzvizFrameLayout target, Object source) {
    // The returned object is the Unbinder whose unbind call releases these bindings.
    return new EzvizFrameLayoutBinder<>(target, finder, source);
  }
}
