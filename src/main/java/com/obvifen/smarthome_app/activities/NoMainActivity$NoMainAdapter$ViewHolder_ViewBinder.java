/*
 * Lets ButterKnife bind the row ViewHolder of NoMainActivity's list adapter by returning a
 * NoMainAdapterViewHolderBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class NoMainActivity$NoMainAdapter$ViewHolder_ViewBinder implements ViewBinder<NoMainActivity.NoMainAdapter.ViewHolder> {
  @Override public Unbinder bind(final Finder finder, final NoMainActivity.NoMainAdapter.ViewHolder target,
                               Object source) {
    return new NoMainAdapterViewHolderBinding<>(target, finder, source);
  }
}
