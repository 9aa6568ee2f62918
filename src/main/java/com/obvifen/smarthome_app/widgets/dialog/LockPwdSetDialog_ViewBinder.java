package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.Unbinder;

/**
 * Hands view binding for the target to LockPwdSetDialogBinding.
 */
public final class LockPwdSetDialog_ViewBinder implements ag.g_2<LockPwdSetDialog> {
  @Override
  public Unbinder a(ag.b_2 finder, LockPwdSetDialog target, Object source) {
    return new LockPwdSetDialogBinding<>(target, finder, source);
  }
}
