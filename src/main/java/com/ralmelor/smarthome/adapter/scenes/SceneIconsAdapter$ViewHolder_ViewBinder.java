/*
 * Adapts the scene-icon grid holder to the ButterKnife ViewBinder interface. Each bind call
 * returns a new SceneIconsViewHolderUnbinder built from the target, the finder and the source.
 */
package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SceneIconsAdapter$ViewHolder_ViewBinder implements ViewBinder<SceneIconsAdapter.ViewHolder> {

    @Override
    public Unbinder bind(final Finder finder, final SceneIconsAdapter.ViewHolder target, Object source) {
        return new SceneIconsViewHolderUnbinder<>(target, finder, source);
    }

}
