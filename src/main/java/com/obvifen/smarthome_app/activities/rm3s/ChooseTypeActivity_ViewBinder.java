package com.obvifen.smarthome_app.activities.rm3s;

import viewbinding.ViewBinder;
import viewbinding.ViewFinder;

import butterknife.Unbinder;

public final class ChooseTypeActivity_ViewBinder implements ViewBinder<ChooseTypeActivity> {
  @Override
  public Unbinder bind(final ViewFinder finder, final ChooseTypeActivity target, Object source) {
    return new ChooseTypeActivityBinding<>(target, finder, source);
  }
}
