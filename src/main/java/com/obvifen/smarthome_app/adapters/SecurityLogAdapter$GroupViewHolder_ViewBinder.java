/*
 * Returns the ButterKnife unbinder for a SecurityLogAdapter group header holder, built from that
 * holder, the finder and the source view it binds against.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SecurityLogAdapter$GroupViewHolder_ViewBinder implements ViewBinder<SecurityLogAdapter.GroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SecurityLogAdapter.GroupViewHolder target, Object source) {
    return new SecurityLogGroupViewHolderUnbinder<>(target, finder, source);
  }
}
