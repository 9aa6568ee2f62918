package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Creates the view binding for the list row holder through NoMainAdapterViewHolderBinding.
 */
public final class NoMainActivity$NoMainAdapter$ViewHolder_ViewBinder implements ag.g_2<NoMainActivity.NoMainAdapter.ViewHolder> {
  @Override public Unbinder a(final ag.b_2 finder, final NoMainActivity.NoMainAdapter.ViewHolder target,
                               Object source) {
    return new NoMainAdapterViewHolderBinding<>(target, finder, source);
  }
}
