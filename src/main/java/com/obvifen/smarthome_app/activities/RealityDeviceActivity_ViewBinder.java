package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import viewbinding.ViewBinder;
import viewbinding.ViewFinder;

/**
 * Hands view binding to RealityDeviceActivityBinder, which returns the Unbinder for this screen.
 */
public final class RealityDeviceActivity_ViewBinder implements ViewBinder<RealityDeviceActivity> {
    @Override
    public Unbinder bind(final ViewFinder finder, final RealityDeviceActivity target, Object source) {
        return new RealityDeviceActivityBinder<>(target, finder, source);
    }
}
