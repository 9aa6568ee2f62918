/*
 * ButterKnife view binder for SecurityTimeCycleAdapter.TimeCycleViewHolder: bind returns a new
 * SecurityTimeCycleAdapter$TimeCycleViewHolder_ViewBinding for the holder as its Unbinder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SecurityTimeCycleAdapter$TimeCycleViewHolder_ViewBinder implements ViewBinder<SecurityTimeCycleAdapter.TimeCycleViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final SecurityTimeCycleAdapter.TimeCycleViewHolder target, Object source) {
    return new SecurityTimeCycleAdapter$TimeCycleViewHolder_ViewBinding<>(target, finder, source);
  }
}
