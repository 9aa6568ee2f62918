package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Returns BoshengMusicBinding built from the given finder, target and source.
 */
public final class BoshengMusicActivity_ViewBinder implements ag.g_2<BoshengMusicActivity> {
  @Override
  public Unbinder a(ag.b_2 finder, BoshengMusicActivity target, Object source) {
    return new BoshengMusicBinding<BoshengMusicActivity>(target, finder, source);
  }
}
