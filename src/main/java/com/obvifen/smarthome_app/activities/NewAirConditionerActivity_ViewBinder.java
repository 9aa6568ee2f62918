/*
 * Binds NewAirConditionerActivity's views by returning a NewAirConditionerBinding built from the
 * target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class NewAirConditionerActivity_ViewBinder implements ViewBinder<NewAirConditionerActivity> {
  @Override
  public Unbinder bind(Finder finder, NewAirConditionerActivity target, Object source) {
    return new NewAirConditionerBinding<>(target, finder, source);
  }
}
