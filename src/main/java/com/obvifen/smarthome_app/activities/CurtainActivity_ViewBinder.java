package com.obvifen.smarthome_app.activities;

import ag.ViewBinder;
import ag.ViewFinder;
import butterknife.Unbinder;

/**
 * Returns a new binder for CurtainActivity; its Unbinder releases the bindings.
 */
public final class CurtainActivity_ViewBinder implements ViewBinder<CurtainActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, CurtainActivity target, Object source) {
    return new CurtainActivityBinder<>(target, finder, source);
  }
}
