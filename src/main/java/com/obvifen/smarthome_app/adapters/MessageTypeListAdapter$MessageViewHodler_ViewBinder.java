package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

/**
 * Builds the unbinder for this adapter's MessageViewHodler from target, finder and source.
 */
public final class MessageTypeListAdapter$MessageViewHodler_ViewBinder
    implements ag.g_2<MessageTypeListAdapter.MessageViewHodler> {
  @Override
  public Unbinder a(ag.b_2 finder, MessageTypeListAdapter.MessageViewHodler target,
      Object source) {
    return new MessageTypeListUnbinder<>(target, finder, source);
  }
}
