/*
 * Adapts the scene-condition row holder to the ButterKnife ViewBinder interface. Each bind call
 * returns a new SceneCondiViewHolderUnbinder built from the target holder, the finder and the
 * source.
 */
package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class SceneCondiAdapter$CondiViewHolder_ViewBinder implements ViewBinder<SceneCondiAdapter.CondiViewHolder> {

    @Override
    public Unbinder bind(final Finder finder, final SceneCondiAdapter.CondiViewHolder target, Object source) {
        return new SceneCondiViewHolderUnbinder<>(target, finder, source);
    }

}
