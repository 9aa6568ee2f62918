/*
 * Connects AddRoomActivity to the view-binding library by returning an AddRoomBinding built from
 * the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class AddRoomActivity_ViewBinder
  implements ViewBinder<AddRoomActivity>
{
  @Override
  public Unbinder bind(Finder finder, AddRoomActivity target, Object source)
  {
    return new AddRoomBinding<>(target, finder, source);
  }
}
