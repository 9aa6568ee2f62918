/*
 * Gives ButterKnife the binder for EditSceneDeviceExpListAdapter.GroupViewHolder: bind returns a
 * new unbinder built from the holder, the finder and the source object.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSceneDeviceExpListAdapter$GroupViewHolder_ViewBinder
    implements ViewBinder<EditSceneDeviceExpListAdapter.GroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EditSceneDeviceExpListAdapter.GroupViewHolder target, Object source) {
    return new EditSceneDeviceGroupViewHolderUnbinder<>(target, finder, source);
  }
}
