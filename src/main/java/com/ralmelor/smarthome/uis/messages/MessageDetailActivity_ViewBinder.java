/*
 * Binds a MessageDetailActivity through a new MessageDetailActivityUnbinder, which finds its views
 * and back-click handler and is returned for later unbinding.
 */
package com.ralmelor.smarthome.uis.messages;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class MessageDetailActivity_ViewBinder implements ViewBinder<MessageDetailActivity> {
  @Override public Unbinder bind(Finder finder, MessageDetailActivity target, Object source) {
    return new MessageDetailActivityUnbinder<>(target, finder, source);
  }
}
