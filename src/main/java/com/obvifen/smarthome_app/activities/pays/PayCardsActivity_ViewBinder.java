package com.obvifen.smarthome_app.activities.pays;

import binding.ViewBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Delegates to PayCardsActivityUnbinder, whose instance is returned to undo the binding.
 */
public final class PayCardsActivity_ViewBinder implements ViewBinder<PayCardsActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, PayCardsActivity target, Object source) {
        return new PayCardsActivityUnbinder<>(target, finder, source);
    }
}
