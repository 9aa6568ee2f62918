/*
 * Binds the views of AlarmContactListActivity by returning a new AlarmContactListActivityBinding,
 * built from the target, finder and source, which also serves as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class AlarmContactListActivity_ViewBinder implements ViewBinder<AlarmContactListActivity> {
  @Override public Unbinder bind(Finder finder, AlarmContactListActivity target, Object source) {
    return new AlarmContactListActivityBinding<>(target, finder, source);
  }
}
