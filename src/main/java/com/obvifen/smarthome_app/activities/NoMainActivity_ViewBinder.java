package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Creates the view binding for NoMainActivity through NoMainBinding.
 */
public final class NoMainActivity_ViewBinder implements ag.g_2<NoMainActivity> {
  @Override public Unbinder a(final ag.b_2 finder, final NoMainActivity target, Object source) {
    return new NoMainBinding<>(target, finder, source);
  }
}
