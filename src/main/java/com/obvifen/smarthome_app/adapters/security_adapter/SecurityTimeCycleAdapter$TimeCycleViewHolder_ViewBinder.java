package com.obvifen.smarthome_app.adapters.security_adapter;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Hands each TimeCycleViewHolder to SecurityTimeCycleViewBinder, which fills its two view fields
 * from source.
 */
public final class SecurityTimeCycleAdapter$TimeCycleViewHolder_ViewBinder implements g_2<SecurityTimeCycleAdapter.TimeCycleViewHolder> {
  @Override
  public Unbinder a(b_2 finder, SecurityTimeCycleAdapter.TimeCycleViewHolder target,
                                                   Object source) {
    return new SecurityTimeCycleViewBinder<>(target, finder, source);
  }
}
