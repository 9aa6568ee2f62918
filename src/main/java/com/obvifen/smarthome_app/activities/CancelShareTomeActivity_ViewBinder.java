/*
 * Binds a CancelShareTomeActivity for ButterKnife by returning a new
 * CancelShareTomeActivityBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CancelShareTomeActivity_ViewBinder implements ViewBinder<CancelShareTomeActivity> {
  @Override
  public Unbinder bind(Finder finder, CancelShareTomeActivity target, Object source) {
    return new CancelShareTomeActivityBinding<>(target, finder, source);
  }
}
