/*
 * Gives ButterKnife the binder for a SecurityTimeCycleAdapter.TimeCycleViewHolder by creating a
 * SecurityTimeCycleViewBinder over the target, finder and source and returning it as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SecurityTimeCycleAdapter$TimeCycleViewHolder_ViewBinder implements ViewBinder<SecurityTimeCycleAdapter.TimeCycleViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SecurityTimeCycleAdapter.TimeCycleViewHolder target,
                                                   Object source) {
    return new SecurityTimeCycleViewBinder<>(target, finder, source);
  }
}
