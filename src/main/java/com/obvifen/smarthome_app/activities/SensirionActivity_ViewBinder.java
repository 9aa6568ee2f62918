/*
 * Butter Knife view binder for SensirionActivity: it returns a new SensirionActivityBinder for the
 * target, finder and source as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SensirionActivity_ViewBinder implements ViewBinder<SensirionActivity> {
    @Override
    public Unbinder bind(Finder finder, SensirionActivity target, Object source) {
        return new SensirionActivityBinder<SensirionActivity>(target, finder, source);
    }
}
