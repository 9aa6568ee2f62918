/*
 * Gives ButterKnife the binder for EditSceneDeviceExpListAdapter.ChildViewHolder: bind returns a
 * new unbinder built from the holder, the finder and the source object.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSceneDeviceExpListAdapter$ChildViewHolder_ViewBinder
    implements ViewBinder<EditSceneDeviceExpListAdapter.ChildViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EditSceneDeviceExpListAdapter.ChildViewHolder target, Object source) {
    return new EditSceneDeviceChildViewHolderUnbinder<>(target, finder, source);
  }
}
