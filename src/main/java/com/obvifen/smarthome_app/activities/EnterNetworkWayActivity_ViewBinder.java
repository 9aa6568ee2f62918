/*
 * ButterKnife binder for EnterNetworkWayActivity: bind passes the target, finder and source to a
 * new EnterNetworkWayActivityBinding and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class EnterNetworkWayActivity_ViewBinder implements ViewBinder<EnterNetworkWayActivity> {
    @Override
    public Unbinder bind(Finder finder, EnterNetworkWayActivity target, Object source) {
        return new EnterNetworkWayActivityBinding<>(target, finder, source);
    }
}
