package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

public final class SelectCountryAdapter$ViewHolder_ViewBinder implements ag.g_2<SelectCountryAdapter.ViewHolder> {
  @Override
  public Unbinder a(ag.b_2 finder, SelectCountryAdapter.ViewHolder target, Object source) {
    // Returns a new unbinder for this holder, finder and source.
    return new SelectCountryViewHolderUnbinder<>(target, finder, source);
  }
}
