package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

public final class SecurityLogAdapter$GroupViewHolder_ViewBinder implements ag.g_2<SecurityLogAdapter.GroupViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, SecurityLogAdapter.GroupViewHolder target, Object source) {
    // Returns a new unbinder for this holder, finder and source.
    return new SecurityLogGroupViewHolderUnbinder<>(target, finder, source);
  }
}
