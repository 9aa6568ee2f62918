package com.obvifen.smarthome_app.activities.security;

import butterknife.Unbinder;

import binder.ViewBinder;
import binder.ViewFinder;

/**
 * ButterKnife binder for AlarmContactsActivity, returning a new binding per call.
 */
public final class AlarmContactsActivity_ViewBinder implements ViewBinder<AlarmContactsActivity> {
  @Override public Unbinder bind(ViewFinder finder, AlarmContactsActivity target, Object source) {
    return new AlarmContactsActivityBinding<>(target, finder, source);
  }
}
