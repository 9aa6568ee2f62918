/*
 * Creates the unbinder object for a `BandRemoteActivity`, passing on the target, the view finder
 * and the view source.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class BandRemoteActivity_ViewBinder implements ViewBinder<BandRemoteActivity> {
  @Override
  public Unbinder bind(Finder finder, BandRemoteActivity target, Object source) {
    return new BandRemoteActivity_Unbinder<>(target, finder, source);
  }
}
