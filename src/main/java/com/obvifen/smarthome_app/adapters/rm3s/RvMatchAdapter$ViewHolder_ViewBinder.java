/*
 * Returns a MatchViewHolderUnbinder built from the finder, the RvMatchAdapter.ViewHolder target
 * and the source object.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class RvMatchAdapter$ViewHolder_ViewBinder implements ViewBinder<RvMatchAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RvMatchAdapter.ViewHolder target, Object source) {

    return new MatchViewHolderUnbinder<>(target, finder, source);
  }
}
