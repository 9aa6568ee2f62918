package com.obvifen.smarthome_app.adapters.security_adapter;

import ag.g_2;

import butterknife.Unbinder;

/**
 * Each call returns a new AlarmContactViewBinder for the given target, finder and source.
 */
public final class AlarmContactListAdapter$ViewHolder_ViewBinder implements g_2<AlarmContactListAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, AlarmContactListAdapter.ViewHolder target, Object source) {
    // The binder built here is the Unbinder handed back to the caller.
    return new AlarmContactViewBinder<>(target, finder, source);
  }
}
