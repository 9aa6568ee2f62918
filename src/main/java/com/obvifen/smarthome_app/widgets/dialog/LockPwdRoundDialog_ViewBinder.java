/*
 * Implements ButterKnife's ViewBinder for LockPwdRoundDialog: bind wraps the target, finder and
 * source in a new LockPwdRoundDialogBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LockPwdRoundDialog_ViewBinder implements ViewBinder<LockPwdRoundDialog> {
  @Override
  public Unbinder bind(Finder finder, LockPwdRoundDialog target, Object source) {
    return new LockPwdRoundDialogBinding<>(target, finder, source);
  }
}
