/*
 * Creates a WhiteQrCodeActivityBinder for each bind call. The Unbinder it returns releases the QR
 * image view.
 */
package com.obvifen.smarthome_app.activities.robots;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class WhiteQrCodeActivity_ViewBinder implements ViewBinder<WhiteQrCodeActivity> {
  @Override public Unbinder bind(Finder finder, final WhiteQrCodeActivity target,
      Object source) {
    return new WhiteQrCodeActivityBinder<>(target, finder, source);
  }
}
