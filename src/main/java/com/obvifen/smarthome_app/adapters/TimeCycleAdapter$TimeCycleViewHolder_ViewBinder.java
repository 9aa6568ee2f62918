/*
 * Lets ButterKnife bind a week cell holder by creating the unbinder that looks up and later clears
 * its text and layout views.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class TimeCycleAdapter$TimeCycleViewHolder_ViewBinder implements ViewBinder<TimeCycleAdapter.TimeCycleViewHolder> {
    @Override
    public Unbinder bind(Finder finder, TimeCycleAdapter.TimeCycleViewHolder target, Object source) {
        return new TimeCycleHolderUnbinder<>(target, finder, source);
    }
}
