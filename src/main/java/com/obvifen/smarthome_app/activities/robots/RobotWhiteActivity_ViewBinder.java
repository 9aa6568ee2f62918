/*
 * Creates a RobotWhiteActivityBinder for each bind call. The Unbinder it returns releases those
 * views and listeners.
 */
package com.obvifen.smarthome_app.activities.robots;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RobotWhiteActivity_ViewBinder implements ViewBinder<RobotWhiteActivity> {
  @Override public Unbinder bind(Finder finder, final RobotWhiteActivity target, Object source) {
    return new RobotWhiteActivityBinder<>(target, finder, source);
  }
}
