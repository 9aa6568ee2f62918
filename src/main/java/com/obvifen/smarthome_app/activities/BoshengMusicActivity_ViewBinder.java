/*
 * Butter Knife binder for the music activity; bind passes the target, finder and source to a
 * BoshengMusicBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class BoshengMusicActivity_ViewBinder implements ViewBinder<BoshengMusicActivity> {
  @Override
  public Unbinder bind(Finder finder, BoshengMusicActivity target, Object source) {
    return new BoshengMusicBinding<BoshengMusicActivity>(target, finder, source);
  }
}
