/*
 * Butter Knife view binder for ContactUsActivity: bind returns a new ContactUsActivityBinder built
 * from the target, finder and source as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class ContactUsActivity_ViewBinder implements ViewBinder<ContactUsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ContactUsActivity target, Object source) {
    return new ContactUsActivityBinder<>(target, finder, source);
  }
}
