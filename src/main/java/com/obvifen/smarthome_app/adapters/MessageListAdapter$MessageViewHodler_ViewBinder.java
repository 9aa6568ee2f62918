package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

/**
 * Builds the unbinder for MessageViewHodler from target, finder and source.
 */
public final class MessageListAdapter$MessageViewHodler_ViewBinder
    implements ag.g_2<MessageListAdapter.MessageViewHodler> {
  @Override
  public Unbinder a(ag.b_2 finder, MessageListAdapter.MessageViewHodler target,
      Object source) {
    return new MessageListUnbinder<>(target, finder, source);
  }
}
