/*
 * Creates the view binding for a SocketActivity; the returned Unbinder is what later detaches its
 * views.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocketActivity_ViewBinder implements ViewBinder<SocketActivity> {
  @Override
  public Unbinder bind(Finder finder, SocketActivity target, Object source) {
    return new SocketActivityBinding<>(target, finder, source);
  }
}
