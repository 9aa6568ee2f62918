/*
 * Returns the ButterKnife unbinder for a SecurityLogAdapter child row holder, built from that
 * holder, the finder and the source view it binds against.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SecurityLogAdapter$ChildViewHolder_ViewBinder implements ViewBinder<SecurityLogAdapter.ChildViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SecurityLogAdapter.ChildViewHolder target, Object source) {
    return new SecurityLogChildUnbinder<>(target, finder, source);
  }
}
