/*
 * Butter Knife ViewBinder for MessageTypesActivity that returns a new MessageTypesActivityBinding
 * built from the target, finder and source as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageTypesActivity_ViewBinder implements ViewBinder<com.obvifen.smarthome_app.activities.MessageTypesActivity> {
  @Override
  public Unbinder bind(Finder finder, com.obvifen.smarthome_app.activities.MessageTypesActivity target,
      Object source) {
    return new MessageTypesActivityBinding<>(target, finder, source);
  }
}
