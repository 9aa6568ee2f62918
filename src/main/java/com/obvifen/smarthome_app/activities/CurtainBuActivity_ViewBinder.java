package com.obvifen.smarthome_app.activities;

import ag.ViewBinder;
import ag.ViewFinder;
import butterknife.Unbinder;

/**
 * Returns a new binder for CurtainBuActivity; its Unbinder releases the bindings.
 */
public final class CurtainBuActivity_ViewBinder implements ViewBinder<CurtainBuActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, CurtainBuActivity target, Object source) {
    return new CurtainBuActivityBinder<>(target, finder, source);
  }
}
