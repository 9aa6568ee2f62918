/*
 * Implements ButterKnife's ViewBinder for SmartLockActivity: bind builds a
 * SmartLockActivityBinding from the target, finder and source, and returns it as the Unbinder.
 */
package com.obvifen.smarthome_app.activities.locks;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SmartLockActivity_ViewBinder implements ViewBinder<SmartLockActivity> {
    @Override
    public Unbinder bind(Finder finder, SmartLockActivity target, Object source) {
        return new SmartLockActivityBinding<>(target, finder, source);
    }
}
