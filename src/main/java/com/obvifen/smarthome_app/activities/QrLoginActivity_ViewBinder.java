/*
 * Hands ButterKnife binding of QrLoginActivity to QrLoginActivityBinder, built from the target,
 * finder and source and returned as its Unbinder.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.Unbinder;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class QrLoginActivity_ViewBinder implements ViewBinder<QrLoginActivity> {
    @Override
    public Unbinder bind(final Finder finder, final QrLoginActivity target, Object source) {
        return new QrLoginActivityBinder<>(target, finder, source);
    }
}
