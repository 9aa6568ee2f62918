/*
 * Tells the view-binding framework how to bind a MyDeviceExpListAdapter.ChildViewHolder: bind
 * returns a new MyDeviceChildUnbinder built from the target, the finder and the source.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDeviceExpListAdapter$ChildViewHolder_ViewBinder implements ViewBinder<MyDeviceExpListAdapter.ChildViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyDeviceExpListAdapter.ChildViewHolder target, Object source) {
    return new MyDeviceChildUnbinder<>(target, finder, source);
  }
}
