package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Binds views by constructing EnterNetworkWayActivity_ViewBinding for the target.
 */
public final class EnterNetworkWayActivity_ViewBinder implements ag.g_2<EnterNetworkWayActivity> {
    @Override
    public Unbinder a(ag.b_2 finder, EnterNetworkWayActivity target, Object source) {
        return new EnterNetworkWayActivity_ViewBinding<>(target, finder, source);
    }
}
