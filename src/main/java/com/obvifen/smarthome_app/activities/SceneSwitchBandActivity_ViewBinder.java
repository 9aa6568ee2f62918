/*
 * ButterKnife binder for SceneSwitchBandActivity: bind creates a
 * SceneSwitchBandActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneSwitchBandActivity_ViewBinder implements ViewBinder<SceneSwitchBandActivity> {
    @Override
    public Unbinder bind(Finder finder, SceneSwitchBandActivity target, Object source) {
        return new SceneSwitchBandActivity_ViewBinding<>(target, finder, source);
    }
}
