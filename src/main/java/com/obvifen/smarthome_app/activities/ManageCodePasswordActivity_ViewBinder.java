/*
 * ButterKnife binder that passes the activity, finder and source to
 * ManageCodePasswordActivityBinding, which wires up the views.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ManageCodePasswordActivity_ViewBinder implements ViewBinder<ManageCodePasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, ManageCodePasswordActivity target, Object source) {
    return new ManageCodePasswordActivityBinding<>(target, finder, source);
  }
}
