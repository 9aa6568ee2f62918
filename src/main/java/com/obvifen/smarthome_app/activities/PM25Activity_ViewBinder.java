/*
 * Binder that ButterKnife uses for PM25Activity; each bind call returns a new PM25Binding built
 * from target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class PM25Activity_ViewBinder implements ViewBinder<PM25Activity> {
  @Override
  public Unbinder bind(Finder finder, PM25Activity target, Object source) {
    return new PM25Binding<>(target, finder, source);
  }
}
