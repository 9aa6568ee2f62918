/*
 * Hands SceneCityDialog binding to a new SceneCityDialogUnbinder, which does the lookups and
 * serves as the returned Unbinder.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneCityDialog_ViewBinder implements ViewBinder<SceneCityDialog> {
  @Override public Unbinder bind(Finder finder, SceneCityDialog target, Object source) {
    return new SceneCityDialogUnbinder<>(target, finder, source);
  }
}
