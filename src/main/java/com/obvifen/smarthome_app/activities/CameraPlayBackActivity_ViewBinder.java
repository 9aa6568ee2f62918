/*
 * Binds a CameraPlayBackActivity for ButterKnife by returning a new PlayBackActivityBinding built
 * from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraPlayBackActivity_ViewBinder implements ViewBinder<CameraPlayBackActivity> {
  @Override
  public Unbinder bind(Finder finder, CameraPlayBackActivity target, Object source) {
    return new PlayBackActivityBinding<>(target, finder, source);
  }
}
