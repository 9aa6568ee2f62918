/*
 * Binds DeviceSharePersonActivity's annotated views and click handlers for ButterKnife by
 * returning a DeviceSharePersonActivityBinding, which also serves as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class DeviceSharePersonActivity_ViewBinder implements ViewBinder<DeviceSharePersonActivity> {
	@Override
	public Unbinder bind(Finder finder, DeviceSharePersonActivity target, Object source) {
		return new DeviceSharePersonActivityBinding<>(target, finder, source);
	}
}
