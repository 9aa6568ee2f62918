/*
 * Butter Knife view binder for SecurityLogActivity: it returns a new SecurityLogActivityBinder for
 * the target, finder and source as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SecurityLogActivity_ViewBinder implements ViewBinder<SecurityLogActivity> {
    @Override
    public Unbinder bind(Finder finder, SecurityLogActivity target, Object source) {
        return new SecurityLogActivityBinder<SecurityLogActivity>(target, finder, source);
    }
}
