/*
 * ButterKnife ViewBinder for SecurityTimerActivity: bind passes the target, finder and source to a
 * new SecurityTimerActivityBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SecurityTimerActivity_ViewBinder implements ViewBinder<SecurityTimerActivity> {
  @Override
  public Unbinder bind(Finder finder, SecurityTimerActivity target, Object source) {
    return new SecurityTimerActivityBinding<>(target, finder, source);
  }
}
