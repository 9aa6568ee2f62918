/*
 * Returns the ButterKnife unbinder for a SelectCountryAdapter row holder, built from that holder,
 * the finder and the source view it binds against.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SelectCountryAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectCountryAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectCountryAdapter.ViewHolder target, Object source) {
    return new SelectCountryViewHolderUnbinder<>(target, finder, source);
  }
}
