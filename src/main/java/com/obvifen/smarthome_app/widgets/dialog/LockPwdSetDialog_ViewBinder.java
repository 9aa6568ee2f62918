/*
 * Implements ButterKnife's ViewBinder for LockPwdSetDialog: bind wraps the target, finder and
 * source in a new LockPwdSetDialogBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LockPwdSetDialog_ViewBinder implements ViewBinder<LockPwdSetDialog> {
  @Override
  public Unbinder bind(Finder finder, LockPwdSetDialog target, Object source) {
    return new LockPwdSetDialogBinding<>(target, finder, source);
  }
}
