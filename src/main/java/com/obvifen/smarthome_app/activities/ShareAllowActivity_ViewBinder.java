package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Returns a new ShareAllowActivityBinding built from the target, finder and source.
 */
public final class ShareAllowActivity_ViewBinder implements ag.g_2<ShareAllowActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, ShareAllowActivity target, Object source) {
    return new ShareAllowActivityBinding<>(target, finder, source);
  }
}
