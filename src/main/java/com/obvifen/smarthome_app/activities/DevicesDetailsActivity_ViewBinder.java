/*
 * A ButterKnife view binder for DevicesDetailsActivity. It does no binding itself: it builds a
 * DevicesDetailsActivityBinding from the target, finder and source and returns that as the
 * Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class DevicesDetailsActivity_ViewBinder implements ViewBinder<DevicesDetailsActivity> {
    @Override
    public Unbinder bind(Finder finder, DevicesDetailsActivity target, Object source) {
        return new DevicesDetailsActivityBinding<>(target, finder, source);
    }
}
