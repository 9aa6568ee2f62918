/*
 * ButterKnife binder for RecomResultAdapter's ResultViewHolder: bind passes the holder, the finder
 * and the source to a ResultViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecomResultAdapter$ResultViewHolder_ViewBinder implements ViewBinder<RecomResultAdapter.ResultViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecomResultAdapter.ResultViewHolder target, Object source) {
    return new RecomResultAdapter$ResultViewHolder_ViewBinding<>(target, finder, source);
  }
}
