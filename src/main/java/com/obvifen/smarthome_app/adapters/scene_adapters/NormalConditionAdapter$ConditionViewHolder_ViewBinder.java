/*
 * ButterKnife binder for ConditionViewHolder: bind passes the holder, the finder and the source to
 * a ConditionViewHolder_ViewBinding and returns it as the Unbinder that releases those bindings.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NormalConditionAdapter$ConditionViewHolder_ViewBinder implements ViewBinder<NormalConditionAdapter.ConditionViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NormalConditionAdapter.ConditionViewHolder target, Object source) {
    return new NormalConditionAdapter$ConditionViewHolder_ViewBinding<>(target, finder, source);
  }
}
