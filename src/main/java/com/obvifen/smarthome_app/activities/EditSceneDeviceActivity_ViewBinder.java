/*
 * Hands ButterKnife binding of EditSceneDeviceActivity to a new SceneDeviceUnbinder built from the
 * target activity, the finder and the source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSceneDeviceActivity_ViewBinder implements ViewBinder<EditSceneDeviceActivity> {
  @Override public Unbinder bind(Finder finder, EditSceneDeviceActivity target, Object source) {
    return new SceneDeviceUnbinder<>(target,finder, source);
  }
}
