/*
 * Butter Knife's ViewBinder for CategoryScanActivity. bind builds a CategoryScanActivityBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoryScanActivity_ViewBinder implements ViewBinder<CategoryScanActivity> {
    @Override
    public Unbinder bind(Finder viewFinder, CategoryScanActivity binding, Object source) {
        return new CategoryScanActivityBinding<>(binding, viewFinder, source);
    }
}
