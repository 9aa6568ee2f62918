package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;

/**
 * Each call builds a new AirQualityTesterBinding for the given activity, viewFinder and source
 * object.
 */
public final class AirQualityTesterActivity_ViewBinder implements ag.g_2<AirQualityTesterActivity> {
    @Override
    public Unbinder a(ag.b_2 viewFinder, AirQualityTesterActivity activity, Object o) {
        return new AirQualityTesterBinding<>(activity, viewFinder, o);
    }
}
