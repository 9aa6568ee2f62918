/*
 * Butter Knife binder for AirQualityTesterActivity, handing the activity, finder and source object
 * to AirQualityTesterBinding and returning it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class AirQualityTesterActivity_ViewBinder implements ViewBinder<AirQualityTesterActivity> {
    @Override
    public Unbinder bind(Finder viewFinder, AirQualityTesterActivity activity, Object o) {
        return new AirQualityTesterBinding<>(activity, viewFinder, o);
    }
}
