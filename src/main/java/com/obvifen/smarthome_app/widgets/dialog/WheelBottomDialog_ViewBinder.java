/*
 * Implements ButterKnife's ViewBinder for WheelBottomDialog by returning a new
 * WheelBottomDialogBinding built from the target, finder and source.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class WheelBottomDialog_ViewBinder implements ViewBinder<WheelBottomDialog> {
    @Override
    public Unbinder bind(Finder finder, WheelBottomDialog target, Object source) {
        return new WheelBottomDialogBinding<>(target, finder, source);
    }
}
