package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

/**
 * Returns a ContactUsActivityBinder built from the target, finder and source.
 */
public final class ContactUsActivity_ViewBinder implements g_2<ContactUsActivity> {
  @Override
  public Unbinder a(final b_2 finder, final ContactUsActivity target, Object source) {
    return new ContactUsActivityBinder<>(target, finder, source);
  }
}
