/*
 * Gives ButterKnife the binder for a choose-row holder: bind hands the target, finder and source
 * to a new unbinder, which does the view lookups and is returned.
 */
package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SceneChooseAdapter$ChooseViewHolder_ViewBinder implements ViewBinder<SceneChooseAdapter.ChooseViewHolder> {
    @Override
    public Unbinder bind(Finder finder, SceneChooseAdapter.ChooseViewHolder target, Object source) {
        return new SceneChooseViewHolderUnbinder<>(target, finder, source);
    }
}
