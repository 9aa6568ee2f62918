/*
 * Implements ButterKnife's ViewBinder for the phone-selection row holder by returning a
 * SelectedContactViewHolderBinding, built from the holder, finder and source, as its Unbinder.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class AlarmContactsActivity$SelectedAdapter$ViewHolder_ViewBinder implements ViewBinder<AlarmContactsActivity.SelectedAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, AlarmContactsActivity.SelectedAdapter.ViewHolder target, Object source) {
    return new SelectedContactViewHolderBinding<>(target, finder, source);
  }
}
