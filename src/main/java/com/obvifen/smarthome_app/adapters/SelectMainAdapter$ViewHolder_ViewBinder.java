package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

public final class SelectMainAdapter$ViewHolder_ViewBinder implements ag.g_2<SelectMainAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, SelectMainAdapter.ViewHolder target, Object source) {
    // Returns a new unbinder for this holder, finder and source.
    return new SelectMainViewHolderUnbinder<>(target, finder, source);
  }
}
