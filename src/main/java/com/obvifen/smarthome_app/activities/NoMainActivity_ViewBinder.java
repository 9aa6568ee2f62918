/*
 * Lets ButterKnife bind NoMainActivity's views by returning a NoMainBinding built from the target,
 * finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class NoMainActivity_ViewBinder implements ViewBinder<NoMainActivity> {
  @Override public Unbinder bind(final Finder finder, final NoMainActivity target, Object source) {
    return new NoMainBinding<>(target, finder, source);
  }
}
