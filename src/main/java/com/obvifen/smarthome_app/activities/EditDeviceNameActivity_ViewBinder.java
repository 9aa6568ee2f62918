/*
 * Butter Knife ViewBinder for EditDeviceNameActivity; bind passes target, finder and source to a
 * new EditDeviceNameActivityBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class EditDeviceNameActivity_ViewBinder implements ViewBinder<EditDeviceNameActivity> {
    @Override
    public Unbinder bind(Finder finder, EditDeviceNameActivity target, Object source) {
        return new EditDeviceNameActivityBinding<>(target, finder, source);
    }
}
