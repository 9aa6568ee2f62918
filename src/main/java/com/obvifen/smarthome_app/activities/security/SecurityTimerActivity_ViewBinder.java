package com.obvifen.smarthome_app.activities.security;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class SecurityTimerActivity_ViewBinder implements ViewBinder<SecurityTimerActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, SecurityTimerActivity target, Object source) {
    return new SecurityTimerActivity_ViewBinding<>(target, finder, source);
  }
}
