package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.Unbinder;

/**
 * Hands view binding for the target to LockPwdRoundDialogBinding.
 */
public final class LockPwdRoundDialog_ViewBinder implements ag.g_2<LockPwdRoundDialog> {
  @Override
  public Unbinder a(ag.b_2 finder, LockPwdRoundDialog target, Object source) {
    return new LockPwdRoundDialogBinding<>(target, finder, source);
  }
}
