/*
 * Gives ButterKnife the binder for SelectedSceneListActivity: bind returns a new unbinder built
 * from the activity, the finder and the source object.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectedSceneListActivity_ViewBinder
    implements ViewBinder<SelectedSceneListActivity> {
  @Override
  public Unbinder bind(Finder finder, SelectedSceneListActivity target, Object source) {
    return new SelectedSceneListActivityUnbinder<>(target, finder, source);
  }
}
