/*
 * Butter Knife entry point for PayDetailsActivity: binding runs inside the unbinder's constructor,
 * and the returned object later reverses it.
 */
package com.obvifen.smarthome_app.activities.pays;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class PayDetailsActivity_ViewBinder implements ViewBinder<PayDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, PayDetailsActivity target, Object source) {
    return new PayDetailsActivityUnbinder<>(target, finder, source);
  }
}
