/*
 * ButterKnife ViewBinder for MessageListAdapter.MessageViewHodler; bind passes target, finder and
 * source to a new MessageListUnbinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class MessageListAdapter$MessageViewHodler_ViewBinder
    implements ViewBinder<MessageListAdapter.MessageViewHodler> {
  @Override
  public Unbinder bind(Finder finder, MessageListAdapter.MessageViewHodler target,
      Object source) {
    return new MessageListUnbinder<>(target, finder, source);
  }
}
