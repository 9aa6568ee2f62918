/*
 * Butter Knife entry point for Rm3MatchActivity: each bind call returns a new Rm3MatchViewBinder
 * built from the target, finder and source, typed as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rm3MatchActivity_ViewBinder implements ViewBinder<Rm3MatchActivity> {
    @Override
    public Unbinder bind(Finder finder, Rm3MatchActivity target, Object source) {
        return new Rm3MatchViewBinder<>(target, finder, source);
    }
}
