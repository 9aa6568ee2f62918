/*
 * Implements ButterKnife's ViewBinder for UpdateDialog by returning a new UpdateDialogBinding
 * built from the target, finder and source.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class UpdateDialog_ViewBinder implements ViewBinder<UpdateDialog> {
  @Override
  public Unbinder bind(Finder finder, UpdateDialog target, Object source) {
    return new UpdateDialogBinding<>(target, finder, source);
  }
}
