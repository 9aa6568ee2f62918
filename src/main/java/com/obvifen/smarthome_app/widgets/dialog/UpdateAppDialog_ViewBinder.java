/*
 * Implements ButterKnife's ViewBinder for UpdateAppDialog by returning a new
 * UpdateAppDialogBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class UpdateAppDialog_ViewBinder implements ViewBinder<UpdateAppDialog> {
  @Override
  public Unbinder bind(Finder finder, UpdateAppDialog target, Object source) {
    return new UpdateAppDialogBinding<>(target, finder, source);
  }
}
