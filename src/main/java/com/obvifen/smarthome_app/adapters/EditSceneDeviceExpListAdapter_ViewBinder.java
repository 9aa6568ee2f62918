/*
 * Gives ButterKnife the binder for EditSceneDeviceExpListAdapter: bind returns a new unbinder
 * built from the adapter, the finder and the source object.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSceneDeviceExpListAdapter_ViewBinder
    implements ViewBinder<EditSceneDeviceExpListAdapter> {
  @Override
  public Unbinder bind(Finder finder, EditSceneDeviceExpListAdapter target, Object source) {
    return new EditSceneDeviceExpListAdapterUnbinder<>(target, finder, source);
  }
}
