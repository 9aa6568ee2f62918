/*
 * Lets ButterKnife bind NewSceneSwitchActivity's views by returning a NewSceneSwitchBinding built
 * from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class NewSceneSwitchActivity_ViewBinder implements ViewBinder<NewSceneSwitchActivity> {
  @Override public Unbinder bind(final Finder finder, final NewSceneSwitchActivity target, Object source) {
    return new NewSceneSwitchBinding<>(target, finder, source);
  }
}
