package com.ralmelor.smarthome.adapter.scenes;

import viewbinder.ViewBinder;
import viewbinder.ViewFinder;

import butterknife.Unbinder;

/**
 * Hands view binding for ChildViewHolder to SceneChildViewHolderUnbinder, whose result can later
 * release it.
 */
public final class SceneSensorsAdapter$ChildViewHolder_ViewBinder
        implements ViewBinder<SceneSensorsAdapter.ChildViewHolder> {
    @Override
    public Unbinder bind(ViewFinder finder, SceneSensorsAdapter.ChildViewHolder target, Object source) {
        return new SceneChildViewHolderUnbinder<>(target, finder, source);
    }
}
