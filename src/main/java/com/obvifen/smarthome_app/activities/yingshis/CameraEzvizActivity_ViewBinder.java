/*
 * Hands Butter Knife's bind request for a CameraEzvizActivity to a CameraEzvizActivityBinder,
 * together with the target activity, the finder and the view source.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraEzvizActivity_ViewBinder implements ViewBinder<CameraEzvizActivity> {
  @Override
  public Unbinder bind(Finder finder, CameraEzvizActivity target, Object source) {
    return new CameraEzvizActivityBinder<>(target, finder, source);
  }
}
