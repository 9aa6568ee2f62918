package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Returns a new ShareUserActivityBinding built from the target, finder and source.
 */
public final class ShareUserActivity_ViewBinder implements ag.g_2<ShareUserActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, ShareUserActivity target, Object source) {
    return new ShareUserActivityBinding<>(target, finder, source);
  }
}
