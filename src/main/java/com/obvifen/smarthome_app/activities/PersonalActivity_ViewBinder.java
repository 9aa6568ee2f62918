/*
 * Hands ButterKnife binding of PersonalActivity to PersonalBinding, built from the target, finder
 * and source and returned as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class PersonalActivity_ViewBinder implements ViewBinder<PersonalActivity> {
    @Override
    public Unbinder bind(final Finder finder, final PersonalActivity target, Object source) {
        return new PersonalBinding<>(target, finder, source);
    }
}
