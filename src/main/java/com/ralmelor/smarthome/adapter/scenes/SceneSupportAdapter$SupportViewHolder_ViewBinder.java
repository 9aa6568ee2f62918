package com.ralmelor.smarthome.adapter.scenes;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

/**
 * Hands view binding for SupportViewHolder to SceneSupportViewHolderUnbinder, whose result can
 * later release it.
 */
public final class SceneSupportAdapter$SupportViewHolder_ViewBinder
        implements ViewBinder<SceneSupportAdapter.SupportViewHolder> {
    @Override
    public Unbinder bind(Finder finder, SceneSupportAdapter.SupportViewHolder target, Object source) {
        return new SceneSupportViewHolderUnbinder<>(target, finder, source);
    }
}
