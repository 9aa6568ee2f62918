/*
 * Lets ButterKnife bind a MessageBottomDialog: it builds a MessageBottomDialogBinding from the
 * dialog, finder and source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class MessageBottomDialog_ViewBinder implements ViewBinder<MessageBottomDialog> {
  @Override
  public Unbinder bind(final Finder finder, final MessageBottomDialog target, Object source) {
    return new MessageBottomDialogBinding<>(target, finder, source);
  }
}
