package com.obvifen.smarthome_app.activities;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

/**
 * Connects the activity's annotated fields and click handlers through the generated binding.
 */
public final class CodeLockDeviceActivity_ViewBinder implements ViewBinder<CodeLockDeviceActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, CodeLockDeviceActivity target, Object source) {
    return new CodeLockDeviceActivityBinding<>(target, finder, source);
  }
}
