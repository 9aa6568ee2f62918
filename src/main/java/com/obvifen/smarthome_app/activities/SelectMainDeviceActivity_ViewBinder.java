/*
 * Butter Knife view binder for SelectMainDeviceActivity: it returns a new
 * SelectMainDeviceActivityBinder for the target, finder and source as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SelectMainDeviceActivity_ViewBinder implements ViewBinder<SelectMainDeviceActivity> {
    @Override
    public Unbinder bind(Finder finder, SelectMainDeviceActivity target, Object source) {
        return new SelectMainDeviceActivityBinder<SelectMainDeviceActivity>(target, finder, source);
    }
}
