package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Gives ButterKnife the binding that fills this activity's bound views and click handlers.
 */
public final class DevicesDetailsActivity_ViewBinder implements g_2<DevicesDetailsActivity> {
    @Override
    public Unbinder a(b_2 finder, DevicesDetailsActivity target, Object source) {
        return new DevicesDetailsActivityBinding<>(target, finder, source);
    }
}
