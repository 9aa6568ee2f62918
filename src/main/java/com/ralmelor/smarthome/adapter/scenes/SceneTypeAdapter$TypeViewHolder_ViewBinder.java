/*
 * Gives ButterKnife a binder for SceneTypeAdapter.TypeViewHolder: bind builds a
 * SceneTypeViewHolderUnbinder, which fills the fields and returns the clearing handle.
 */
package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SceneTypeAdapter$TypeViewHolder_ViewBinder implements ViewBinder<SceneTypeAdapter.TypeViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final SceneTypeAdapter.TypeViewHolder target,
      Object source) {
    return new SceneTypeViewHolderUnbinder<>(target, finder, source);
  }
}
