/*
 * Implements ButterKnife's ViewBinder for TimeDelayDialog by returning a new
 * TimeDelayDialogBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class TimeDelayDialog_ViewBinder implements ViewBinder<TimeDelayDialog> {
  @Override
  public Unbinder bind(Finder finder, TimeDelayDialog target, Object source) {
    return new TimeDelayDialogBinding<>(target, finder, source);
  }
}
