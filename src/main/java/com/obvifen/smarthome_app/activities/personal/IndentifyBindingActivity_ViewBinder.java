/*
 * Entry point that ViewBinder callers use for IndentifyBindingActivity. bind creates an
 * IndentifyBindingActivity_Binding for the target and source and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IndentifyBindingActivity_ViewBinder implements ViewBinder<IndentifyBindingActivity> {
  @Override public Unbinder bind(Finder finder, IndentifyBindingActivity target, Object source) {
    return new IndentifyBindingActivity_Binding<>(target, finder, source);
  }
}
