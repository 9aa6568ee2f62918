/*
 * Butter Knife view binder whose bind passes the target, finder and source to
 * SmartPanelChartActivityBinding and returns that object as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class SmartPanelChartActivity_ViewBinder implements ViewBinder<SmartPanelChartActivity> {
    @Override
    public Unbinder bind(final Finder finder, final SmartPanelChartActivity target, Object source) {
        return new SmartPanelChartActivityBinding<>(target, finder, source);
    }
}
