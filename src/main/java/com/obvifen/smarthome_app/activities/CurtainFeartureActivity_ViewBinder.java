/*
 * Binds CurtainFeartureActivity's views and click handlers by returning a new
 * CurtainFeatureActivityBinding built over the given target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class CurtainFeartureActivity_ViewBinder implements ViewBinder<CurtainFeartureActivity> {
  @Override
  public Unbinder bind(Finder finder, CurtainFeartureActivity target, Object source) {
    return new CurtainFeatureActivityBinding<>(target, finder, source);
  }
}
