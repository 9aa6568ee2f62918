/*
 * Implements ButterKnife's ViewBinder for DegreeDoubleDialog: bind wraps the target, finder and
 * source in a new DegreeDoubleDialogBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class DegreeDoubleDialog_ViewBinder implements ViewBinder<DegreeDoubleDialog> {
  @Override
  public Unbinder bind(Finder finder, DegreeDoubleDialog target, Object source) {
    return new DegreeDoubleDialogBinding<>(target, finder, source);
  }
}
