/*
 * Meets ButterKnife's ViewBinder contract for AddSceneActivity by returning an AddSceneUnbinder
 * built from the target activity, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddSceneActivity_ViewBinder implements ViewBinder<com.obvifen.smarthome_app.activities.AddSceneActivity> {
  @Override
  public  Unbinder bind(Finder finder, com.obvifen.smarthome_app.activities.AddSceneActivity target, Object source) {
    return new AddSceneUnbinder<>(target, finder, source);
  }
}
