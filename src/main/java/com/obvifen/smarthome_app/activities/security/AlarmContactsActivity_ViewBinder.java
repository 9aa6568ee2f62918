/*
 * Binds the views of AlarmContactsActivity by returning a new AlarmContactsActivityBinding, built
 * from the target, finder and source, which also serves as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class AlarmContactsActivity_ViewBinder implements ViewBinder<AlarmContactsActivity> {
  @Override public Unbinder bind(Finder finder, AlarmContactsActivity target, Object source) {
    return new AlarmContactsActivityBinding<>(target, finder, source);
  }
}
