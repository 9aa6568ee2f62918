package com.obvifen.smarthome_app.fragments;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class RobotOpenFragment_ViewBinder implements g_2<RobotOpenFragment> {
    @Override
    public Unbinder a(b_2 finder, RobotOpenFragment target, Object source) {
        return new RobotOpenFragmentBinder<>(target, finder, source);
    }
}
