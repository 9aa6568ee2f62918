/*
 * Entry point that ViewBinder callers use for SelectCountryActivity. bind creates a
 * SelectCountryActivity_Binding for the target and source and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectCountryActivity_ViewBinder implements ViewBinder<SelectCountryActivity> {
  @Override public Unbinder bind(Finder finder, SelectCountryActivity target, Object source) {
    return new SelectCountryActivity_Binding<>(target, finder, source);
  }
}
