/*
 * Butter Knife entry point for BindInfoActivity; it returns the binding object that wires the
 * views and later unbinds them.
 */
package com.obvifen.smarthome_app.activities.personal;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class BindInfoActivity_ViewBinder implements ViewBinder<BindInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, BindInfoActivity target, Object source) {
    return new BindInfoActivityBinding<>(target, finder, source);
  }
}
