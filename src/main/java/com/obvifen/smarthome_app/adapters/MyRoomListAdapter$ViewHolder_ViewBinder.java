/*
 * Tells the view-binding framework how to bind a MyRoomListAdapter.ViewHolder: bind returns a new
 * MyRoomListUnbinder built from the target, the finder and the source.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRoomListAdapter$ViewHolder_ViewBinder implements ViewBinder<MyRoomListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyRoomListAdapter.ViewHolder target, Object source) {
    return new MyRoomListUnbinder<>(target, finder, source);
  }
}
