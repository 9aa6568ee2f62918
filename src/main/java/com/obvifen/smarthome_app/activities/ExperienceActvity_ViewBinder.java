/*
 * Connects ButterKnife to ExperienceActvity: bind wraps target, finder and source in a new
 * ExperienceActvityBinding returned as Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExperienceActvity_ViewBinder implements ViewBinder<ExperienceActvity> {
  @Override public Unbinder bind(Finder finder, ExperienceActvity target, Object source) {
    return new ExperienceActvityBinding<>(target, finder, source);
  }
}
