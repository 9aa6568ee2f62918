package com.ralmelor.smarthome.adapter.scenes;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Binder for SceneIconsAdapter.ViewHolder.
 */
public final class SceneIconsAdapter$ViewHolder_ViewBinder implements g_2<SceneIconsAdapter.ViewHolder> {

    @Override
    public Unbinder a(final b_2 finder, final SceneIconsAdapter.ViewHolder target, Object source) {
        // Each call returns a new unbinder built from the given target, finder and source.
        return new SceneIconsViewHolderUnbinder<>(target, finder, source);
    }

}
