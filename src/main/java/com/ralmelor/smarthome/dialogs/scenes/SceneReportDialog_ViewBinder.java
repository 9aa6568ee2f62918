/*
 * Hands SceneReportDialog binding to a new SceneReportDialogUnbinder, which does the lookups and
 * serves as the returned Unbinder.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneReportDialog_ViewBinder implements ViewBinder<SceneReportDialog> {
  @Override public Unbinder bind(Finder finder, SceneReportDialog target, Object source) {
    return new SceneReportDialogUnbinder<>(target, finder, source);
  }
}
