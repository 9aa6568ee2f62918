/*
 * Tells the view-binding framework how to bind a MyDeviceExpListAdapter.GroupViewHolder: bind
 * returns a new MyDeviceGroupUnbinder built from the target, the finder and the source.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDeviceExpListAdapter$GroupViewHolder_ViewBinder implements ViewBinder<MyDeviceExpListAdapter.GroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyDeviceExpListAdapter.GroupViewHolder target,
      Object source) {
    return new MyDeviceGroupUnbinder<>(target, finder, source);
  }
}
