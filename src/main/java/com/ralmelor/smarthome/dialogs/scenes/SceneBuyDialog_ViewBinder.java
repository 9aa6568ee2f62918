/*
 * Hands SceneBuyDialog binding to a new SceneBuyDialogUnbinder, whose constructor does the lookups
 * and serves as the returned Unbinder.
 */
package com.ralmelor.smarthome.dialogs.scenes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneBuyDialog_ViewBinder implements ViewBinder<SceneBuyDialog> {
  @Override public Unbinder bind(Finder finder, SceneBuyDialog target, Object source) {
    return new SceneBuyDialogUnbinder<>(target, finder, source);
  }
}
