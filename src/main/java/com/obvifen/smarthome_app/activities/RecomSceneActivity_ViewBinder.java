/*
 * Butter Knife binder that builds the RecomSceneActivity_ViewBinding for the given target, finder
 * and source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecomSceneActivity_ViewBinder implements ViewBinder<RecomSceneActivity> {
    @Override
    public Unbinder bind(Finder finder, RecomSceneActivity target, Object source) {
        return new RecomSceneActivity_ViewBinding<>(target, finder, source);
    }
}
