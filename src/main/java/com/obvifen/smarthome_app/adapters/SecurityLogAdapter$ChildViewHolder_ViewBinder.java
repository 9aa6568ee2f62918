package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

public final class SecurityLogAdapter$ChildViewHolder_ViewBinder implements ag.g_2<SecurityLogAdapter.ChildViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, SecurityLogAdapter.ChildViewHolder target, Object source) {
    // Returns a new unbinder for this holder, finder and source.
    return new SecurityLogChildUnbinder<>(target, finder, source);
  }
}
