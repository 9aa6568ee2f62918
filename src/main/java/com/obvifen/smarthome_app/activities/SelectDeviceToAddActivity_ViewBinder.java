/*
 * Butter Knife view binder for SelectDeviceToAddActivity: it returns a new
 * SelectDeviceToAddActivityBinder for the target, finder and source as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SelectDeviceToAddActivity_ViewBinder implements ViewBinder<SelectDeviceToAddActivity> {
    @Override
    public Unbinder bind(Finder finder, SelectDeviceToAddActivity target, Object source) {
        return new SelectDeviceToAddActivityBinder<SelectDeviceToAddActivity>(target, finder, source);
    }
}
