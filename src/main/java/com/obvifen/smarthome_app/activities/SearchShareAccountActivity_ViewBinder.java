package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Creates the binder that attaches the injected views to the activity.
 */
public final class SearchShareAccountActivity_ViewBinder implements ag.g_2<SearchShareAccountActivity> {
  @Override
  public Unbinder a(final ag.b_2 finder, final SearchShareAccountActivity target,
      Object source) {
    return new SearchShareAccountActivityBinder<>(target, finder, source);
  }
}
