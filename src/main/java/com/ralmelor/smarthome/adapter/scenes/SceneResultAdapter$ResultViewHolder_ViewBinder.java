/*
 * Binds a ResultViewHolder's views for ButterKnife by handing target, finder and source to a
 * SceneResultViewHolderUnbinder, which is returned so the binding can be released.
 */
package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class SceneResultAdapter$ResultViewHolder_ViewBinder
        implements ViewBinder<SceneResultAdapter.ResultViewHolder> {
    @Override
    public Unbinder bind(Finder finder, SceneResultAdapter.ResultViewHolder target, Object source) {
        return new SceneResultViewHolderUnbinder<>(target, finder, source);
    }
}
