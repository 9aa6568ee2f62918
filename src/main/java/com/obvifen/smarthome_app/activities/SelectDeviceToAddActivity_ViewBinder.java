package com.obvifen.smarthome_app.activities;

import binding.ViewBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class SelectDeviceToAddActivity_ViewBinder implements ViewBinder<SelectDeviceToAddActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, SelectDeviceToAddActivity target, Object source) {
        // Returns SelectDeviceToAddActivityBinder for the target; its Unbinder releases the bound
        // views.
        return new SelectDeviceToAddActivityBinder<SelectDeviceToAddActivity>(target, finder, source);
    }
}
