/*
 * Builds the activity's view binding from the given finder and source and returns it as the
 * Unbinder that the caller releases later.
 */
package com.obvifen.smarthome_app.activities.pays;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class PayCardsActivity_ViewBinder implements ViewBinder<PayCardsActivity> {
    @Override
    public Unbinder bind(Finder finder, PayCardsActivity target, Object source) {
        return new PayCardsActivityUnbinder<>(target, finder, source);
    }
}
