/*
 * Binds DeviceToShareActivity's annotated views and click handlers for ButterKnife by returning a
 * DeviceToShareActivityBinding, which also serves as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class DeviceToShareActivity_ViewBinder implements ViewBinder<DeviceToShareActivity> {
	@Override
	public Unbinder bind(Finder finder, DeviceToShareActivity target, Object source) {
		return new DeviceToShareActivityBinding<>(target, finder, source);
	}
}
