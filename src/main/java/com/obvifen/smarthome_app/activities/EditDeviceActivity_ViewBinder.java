/*
 * Butter Knife ViewBinder for EditDeviceActivity; bind passes target, finder and source to a new
 * EditDeviceActivityBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class EditDeviceActivity_ViewBinder implements ViewBinder<EditDeviceActivity> {
    @Override
    public Unbinder bind(Finder finder, EditDeviceActivity target, Object source) {
        return new EditDeviceActivityBinding<>(target, finder, source);
    }
}
