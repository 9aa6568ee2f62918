package com.obvifen.smarthome_app.adapters.scene_adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds a TimeCycleViewHolder from the given source. The returned unbinder releases the bound
 * views.
 */
public final class TimeCycleAdapter$TimeCycleViewHolder_ViewBinder
        implements ViewBinder<TimeCycleAdapter.TimeCycleViewHolder> {
    @Override
    public Unbinder bind(Finder finder, TimeCycleAdapter.TimeCycleViewHolder target, Object source) {
        return new TimeCycleViewUnbinder<>(target, finder, source);
    }
}
