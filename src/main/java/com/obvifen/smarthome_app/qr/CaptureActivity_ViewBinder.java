/*
 * Butter Knife view binder for CaptureActivity; bind hands the activity, finder and source to a
 * new ActivityUnbinder and returns it.
 */
package com.obvifen.smarthome_app.qr;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class CaptureActivity_ViewBinder implements ViewBinder<CaptureActivity> {
  @Override
  public Unbinder bind(Finder finder, final CaptureActivity target, Object source) {
    return new ActivityUnbinder<CaptureActivity>(target, finder, source);
  }
}
