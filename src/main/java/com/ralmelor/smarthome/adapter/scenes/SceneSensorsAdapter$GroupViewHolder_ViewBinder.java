/*
 * Binds a GroupViewHolder's views for ButterKnife by handing target, finder and source to a
 * SceneGroupViewHolderUnbinder, which is returned so the binding can be released.
 */
package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class SceneSensorsAdapter$GroupViewHolder_ViewBinder
        implements ViewBinder<SceneSensorsAdapter.GroupViewHolder> {
    @Override
    public Unbinder bind(Finder finder, SceneSensorsAdapter.GroupViewHolder target, Object source) {
        return new SceneGroupViewHolderUnbinder<>(target, finder, source);
    }
}
