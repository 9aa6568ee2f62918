/*
 * ButterKnife ViewBinder for MessageTypeListAdapter.MessageViewHodler; bind hands target, finder
 * and source to a new MessageTypeListUnbinder and returns that as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class MessageTypeListAdapter$MessageViewHodler_ViewBinder
    implements ViewBinder<MessageTypeListAdapter.MessageViewHodler> {
  @Override
  public Unbinder bind(Finder finder, MessageTypeListAdapter.MessageViewHodler target,
      Object source) {
    return new MessageTypeListUnbinder<>(target, finder, source);
  }
}
