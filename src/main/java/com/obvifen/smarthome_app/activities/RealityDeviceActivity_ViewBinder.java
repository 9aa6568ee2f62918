/*
 * Hands ButterKnife binding of RealityDeviceActivity to RealityDeviceActivityBinder, built from
 * the target, finder and source and returned as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class RealityDeviceActivity_ViewBinder implements ViewBinder<RealityDeviceActivity> {
    @Override
    public Unbinder bind(final Finder finder, final RealityDeviceActivity target, Object source) {
        return new RealityDeviceActivityBinder<>(target, finder, source);
    }
}
