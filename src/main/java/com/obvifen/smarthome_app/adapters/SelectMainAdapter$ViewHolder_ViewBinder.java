/*
 * Returns the ButterKnife unbinder for a SelectMainAdapter row holder, built from that holder, the
 * finder and the source view it binds against.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SelectMainAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectMainAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectMainAdapter.ViewHolder target, Object source) {
    return new SelectMainViewHolderUnbinder<>(target, finder, source);
  }
}
