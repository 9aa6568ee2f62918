/*
 * ButterKnife binder for NormalResultAdapter's ResultViewHolder: bind passes the holder, the
 * finder and the source to a ResultViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NormalResultAdapter$ResultViewHolder_ViewBinder implements ViewBinder<NormalResultAdapter.ResultViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NormalResultAdapter.ResultViewHolder target, Object source) {
    return new NormalResultAdapter$ResultViewHolder_ViewBinding<>(target, finder, source);
  }
}
