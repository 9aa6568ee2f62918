/*
 * ButterKnife ViewBinder for VerifyContactActivity: bind passes the target, finder and source to a
 * new VerifyContactActivityBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class VerifyContactActivity_ViewBinder implements ViewBinder<VerifyContactActivity> {
  @Override
  public Unbinder bind(Finder finder, VerifyContactActivity target, Object source) {
    return new VerifyContactActivityBinding<>(target, finder, source);
  }
}
