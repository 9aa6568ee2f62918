/*
 * Binds a SearchShareAccountActivity's views by returning a new SearchShareAccountActivityBinder,
 * built from the target, finder and source, as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SearchShareAccountActivity_ViewBinder implements ViewBinder<SearchShareAccountActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SearchShareAccountActivity target,
      Object source) {
    return new SearchShareAccountActivityBinder<>(target, finder, source);
  }
}
