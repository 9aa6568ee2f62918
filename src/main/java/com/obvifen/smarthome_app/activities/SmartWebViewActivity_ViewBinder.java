/*
 * Butter Knife view binder whose bind passes the target, finder and source to
 * SmartWebViewActivityBinding and returns that object as the Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

public final class SmartWebViewActivity_ViewBinder implements ViewBinder<SmartWebViewActivity> {
    @Override
    public Unbinder bind(final Finder finder, final SmartWebViewActivity target, Object source) {
        return new SmartWebViewActivityBinding<>(target, finder, source);
    }
}
