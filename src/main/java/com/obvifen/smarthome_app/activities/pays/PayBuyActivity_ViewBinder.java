/*
 * Builds the activity's view binding from the given finder and source and returns it as the
 * Unbinder that the caller releases later.
 */
package com.obvifen.smarthome_app.activities.pays;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class PayBuyActivity_ViewBinder implements ViewBinder<PayBuyActivity> {
    @Override
    public Unbinder bind(Finder finder, PayBuyActivity target, Object source) {
        return new PayBuyActivityUnbinder<>(target, finder, source);
    }
}
