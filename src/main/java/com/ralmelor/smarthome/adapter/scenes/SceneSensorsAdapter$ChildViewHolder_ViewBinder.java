/*
 * Binds a ChildViewHolder's views for ButterKnife by handing target, finder and source to a
 * SceneChildViewHolderUnbinder, which is returned so the binding can be released.
 */
package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class SceneSensorsAdapter$ChildViewHolder_ViewBinder
        implements ViewBinder<SceneSensorsAdapter.ChildViewHolder> {
    @Override
    public Unbinder bind(Finder finder, SceneSensorsAdapter.ChildViewHolder target, Object source) {
        return new SceneChildViewHolderUnbinder<>(target, finder, source);
    }
}
