package com.obvifen.smarthome_app.activities.security;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class VerifyContactActivity_ViewBinder implements ViewBinder<VerifyContactActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, VerifyContactActivity target, Object source) {
    return new VerifyContactActivity_ViewBinding<>(target, finder, source);
  }
}
