package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

public final class SmartPanelChartActivity_ViewBinder implements g_2<SmartPanelChartActivity> {
    @Override
    public Unbinder a(final b_2 finder, final SmartPanelChartActivity target, Object source) {
        return new SmartPanelChartActivityBinding<>(target, finder, source);
    }
}
