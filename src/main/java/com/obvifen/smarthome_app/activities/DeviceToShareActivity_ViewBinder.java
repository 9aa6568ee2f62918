package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

/**
 * Creates the binding for the activity's bound views and click handlers.
 */
public final class DeviceToShareActivity_ViewBinder implements g_2<DeviceToShareActivity> {
	@Override
	public Unbinder a(b_2 finder, DeviceToShareActivity target, Object source) {
		return new DeviceToShareActivityBinding<>(target, finder, source);
	}
}
