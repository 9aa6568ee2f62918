package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

/**
 * Creates the binding for the activity's bound views and click handlers.
 */
public final class DeviceSharePersonActivity_ViewBinder implements g_2<DeviceSharePersonActivity> {
	@Override
	public Unbinder a(b_2 finder, DeviceSharePersonActivity target, Object source) {
		return new DeviceSharePersonActivityBinding<>(target, finder, source);
	}
}
