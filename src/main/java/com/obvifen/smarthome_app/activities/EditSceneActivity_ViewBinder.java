/*
 * Meets ButterKnife's ViewBinder contract for EditSceneActivity by returning an EditSceneUnbinder
 * built from the target activity, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSceneActivity_ViewBinder implements ViewBinder<com.obvifen.smarthome_app.activities.EditSceneActivity> {
  @Override
  public  Unbinder bind(Finder finder, com.obvifen.smarthome_app.activities.EditSceneActivity target, Object source) {
    return new EditSceneUnbinder<>(target, finder, source);
  }
}
