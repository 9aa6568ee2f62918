package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

public final class SmartWebViewActivity_ViewBinder implements g_2<SmartWebViewActivity> {
    @Override
    public Unbinder a(final b_2 finder, final SmartWebViewActivity target, Object source) {
        // View binding for this activity is handed to SmartWebViewActivityBinding, and its
        // Unbinder is returned.
        return new SmartWebViewActivityBinding<>(target, finder, source);
    }
}
