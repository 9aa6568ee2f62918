package com.obvifen.smarthome_app.adapters;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Connects TimeCycleViewHolder to its unbinder. unbind() later releases the holder's view
 * references.
 */
public final class TimeCycleAdapter$TimeCycleViewHolder_ViewBinder implements TargetBinder<TimeCycleAdapter.TimeCycleViewHolder> {
    @Override
    public Unbinder bind(ViewFinder finder, TimeCycleAdapter.TimeCycleViewHolder target, Object source) {
        return new TimeCycleHolderUnbinder<>(target, finder, source);
    }
}
