/*
 * Butter Knife entry point for BindAccountActivity; it returns the binding object that wires the
 * views and later unbinds them.
 */
package com.obvifen.smarthome_app.activities.personal;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class BindAccountActivity_ViewBinder implements ViewBinder<BindAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, BindAccountActivity target, Object source) {
    return new BindAccountActivityBinding<>(target, finder, source);
  }
}
