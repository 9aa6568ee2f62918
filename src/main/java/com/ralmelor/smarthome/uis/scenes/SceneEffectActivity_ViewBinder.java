/*
 * Butter Knife binder for SceneEffectActivity: bind hands the target, finder and source to a new
 * SceneEffectBinding.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SceneEffectActivity_ViewBinder implements ViewBinder<SceneEffectActivity> {

    @Override
    public Unbinder bind(Finder finder, SceneEffectActivity target, Object source) {
        return new SceneEffectBinding<>(target, finder, source);
    }
}
