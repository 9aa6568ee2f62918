package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

public final class AddRoomActivity_ViewBinder
  implements ag.g_2<AddRoomActivity>
{
  @Override
  public Unbinder a(ag.b_2 finder, AddRoomActivity target, Object source)
  {
    // Builds the view binding for this activity from the given source.
    return new AddRoomActivity_ViewBinding<>(target, finder, source);
  }
}
