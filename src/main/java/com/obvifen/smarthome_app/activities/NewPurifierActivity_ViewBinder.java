/*
 * Binds NewPurifierActivity by returning a NewPurifierBinding built from the target, finder and
 * source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class NewPurifierActivity_ViewBinder implements ViewBinder<NewPurifierActivity> {
  @Override
  public Unbinder bind(Finder finder, NewPurifierActivity target, Object source) {
    return new NewPurifierBinding<>(target, finder, source);
  }
}
