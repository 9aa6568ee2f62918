/*
 * Tells the view-binding framework how to bind a MineListAdapter.MineViewHolder: bind hands the
 * target holder, the finder and the source to a new MineListUnbinder and returns it.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineListAdapter$MineViewHolder_ViewBinder implements ViewBinder<MineListAdapter.MineViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MineListAdapter.MineViewHolder target, Object source) {
    return new MineListUnbinder<>(target, finder, source);
  }
}
