/*
 * ButterKnife view binder for AlarmContactListAdapter.ViewHolder: bind hands the target, finder
 * and source to a new AlarmContactViewBinder and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class AlarmContactListAdapter$ViewHolder_ViewBinder implements ViewBinder<AlarmContactListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AlarmContactListAdapter.ViewHolder target, Object source) {
    return new AlarmContactViewBinder<>(target, finder, source);
  }
}
