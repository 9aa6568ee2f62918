/*
 * Butter Knife binder: it creates the MessageSettingActivityBinding that attaches views to the
 * settings activity.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageSettingActivity_ViewBinder implements ViewBinder<MessageSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, MessageSettingActivity target, Object source) {
    return new MessageSettingActivityBinding<>(target, finder, source);
  }
}
