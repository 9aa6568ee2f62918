/*
 * Butter Knife entry point for GetCodeActivity: bind hands the finder, target and source to a new
 * GetCodeActivityBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GetCodeActivity_ViewBinder implements ViewBinder<GetCodeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final GetCodeActivity target, Object source) {
    return new GetCodeActivityBinder<>(target, finder, source);
  }
}
