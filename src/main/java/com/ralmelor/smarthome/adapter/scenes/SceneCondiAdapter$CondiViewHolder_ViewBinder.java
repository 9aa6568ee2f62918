package com.ralmelor.smarthome.adapter.scenes;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Binder for CondiViewHolder.
 */
public final class SceneCondiAdapter$CondiViewHolder_ViewBinder implements g_2<SceneCondiAdapter.CondiViewHolder> {

    @Override
    public Unbinder a(final b_2 finder, final SceneCondiAdapter.CondiViewHolder target, Object source) {
        // Each call returns a new unbinder built from the given target, finder and source.
        return new SceneCondiViewHolderUnbinder<>(target, finder, source);
    }

}
