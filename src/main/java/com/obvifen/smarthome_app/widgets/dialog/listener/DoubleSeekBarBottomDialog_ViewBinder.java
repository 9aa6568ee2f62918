/*
 * ButterKnife view binder for DoubleSeekBarBottomDialog; each bind call returns a new
 * DoubleSeekBarBottomDialogUnbinder built from the dialog, finder and source view.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoubleSeekBarBottomDialog_ViewBinder implements ViewBinder<DoubleSeekBarBottomDialog> {
  @Override
  public Unbinder bind(Finder finder, DoubleSeekBarBottomDialog target,
      Object source) {
    return new DoubleSeekBarBottomDialogUnbinder<>(target, finder, source);
  }
}
