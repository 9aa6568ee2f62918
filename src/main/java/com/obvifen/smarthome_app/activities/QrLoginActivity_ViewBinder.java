package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import viewbinding.ViewBinder;
import viewbinding.ViewFinder;

/**
 * Hands view binding to QrLoginActivityBinder, which returns the Unbinder for this screen.
 */
public final class QrLoginActivity_ViewBinder implements ViewBinder<QrLoginActivity> {
    @Override
    public Unbinder bind(final ViewFinder finder, final QrLoginActivity target, Object source) {
        return new QrLoginActivityBinder<>(target, finder, source);
    }
}
