/*
 * Implements ButterKnife's ViewBinder for CameraResetDialog: bind wraps the target, finder and
 * source in a new CameraResetDialogBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class CameraResetDialog_ViewBinder implements ViewBinder<CameraResetDialog> {
  @Override
  public Unbinder bind(Finder finder, CameraResetDialog target, Object source) {
    return new CameraResetDialogBinding<>(target, finder, source);
  }
}
