/*
 * Implements ButterKnife's ViewBinder for CategoryScanActivity: each bind call returns a new
 * CategoryScanActivity_Binding built from the target, the finder and the source.
 */
package com.obvifen.smarthome_app.activities.version3s;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class CategoryScanActivity_ViewBinder implements ViewBinder<CategoryScanActivity> {
  @Override
  public Unbinder bind(Finder finder, CategoryScanActivity target, Object source) {
    return new CategoryScanActivity_Binding<>(target, finder, source);
  }
}
