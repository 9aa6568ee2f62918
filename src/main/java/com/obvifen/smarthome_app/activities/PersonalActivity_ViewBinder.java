package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import viewbinding.ViewBinder;
import viewbinding.ViewFinder;

/**
 * Hands view binding to PersonalBinding. The returned Unbinder releases the bound views.
 */
public final class PersonalActivity_ViewBinder implements ViewBinder<PersonalActivity> {
    @Override
    public Unbinder bind(final ViewFinder finder, final PersonalActivity target, Object source) {
        return new PersonalBinding<>(target, finder, source);
    }
}
