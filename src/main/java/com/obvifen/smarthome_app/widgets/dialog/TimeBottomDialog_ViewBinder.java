/*
 * Implements ButterKnife's ViewBinder for TimeBottomDialog by returning a new
 * TimeBottomDialogBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class TimeBottomDialog_ViewBinder implements ViewBinder<TimeBottomDialog> {
  @Override
  public Unbinder bind(Finder finder, TimeBottomDialog target, Object source) {
    return new TimeBottomDialogBinding<>(target, finder, source);
  }
}
