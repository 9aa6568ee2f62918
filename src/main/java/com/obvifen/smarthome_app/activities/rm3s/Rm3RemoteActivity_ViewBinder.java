package com.obvifen.smarthome_app.activities.rm3s;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

/**
 * Butter Knife entry point; binding is done by Rm3RemoteViewBinder for this activity.
 */
public final class Rm3RemoteActivity_ViewBinder implements ViewBinder<Rm3RemoteActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, Rm3RemoteActivity target, Object source) {
    return new Rm3RemoteViewBinder<>(target, finder, source);
  }
}
