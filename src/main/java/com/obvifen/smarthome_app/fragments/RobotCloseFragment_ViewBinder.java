package com.obvifen.smarthome_app.fragments;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Creates a fresh binder for the given target and source on every call.
 */
public final class RobotCloseFragment_ViewBinder implements g_2<RobotCloseFragment> {
    @Override
    public Unbinder a(b_2 finder, RobotCloseFragment target, Object source) {
        return new RobotCloseFragmentBinder<>(target, finder, source);
    }
}
