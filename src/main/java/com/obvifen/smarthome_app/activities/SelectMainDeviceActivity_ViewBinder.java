package com.obvifen.smarthome_app.activities;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class SelectMainDeviceActivity_ViewBinder implements ViewBinder<SelectMainDeviceActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, SelectMainDeviceActivity target, Object source) {
        // Returns SelectMainDeviceActivityBinder for the target; its Unbinder releases the bound
        // views.
        return new SelectMainDeviceActivityBinder<SelectMainDeviceActivity>(target, finder, source);
    }
}
