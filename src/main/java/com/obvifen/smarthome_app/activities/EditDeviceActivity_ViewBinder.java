package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

public final class EditDeviceActivity_ViewBinder implements g_2<EditDeviceActivity> {
    /**
     * Returns the Unbinder that attaches this activity's bound views and click handlers.
     */
    @Override
    public Unbinder a(b_2 finder, EditDeviceActivity target, Object source) {
        return new EditDeviceActivityBinding<>(target, finder, source);
    }
}
