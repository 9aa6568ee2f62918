/*
 * Butter Knife binder for SceneIconsActivity: bind hands the target, finder and source to a new
 * SceneIconsBinding.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneIconsActivity_ViewBinder implements ViewBinder<SceneIconsActivity> {

    @Override
    public Unbinder bind(Finder finder, SceneIconsActivity target, Object source) {
        return new SceneIconsBinding<>(target, finder, source);
    }
}
