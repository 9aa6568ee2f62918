/*
 * ButterKnife ViewBinder for RobotOpenFragment: bind passes target, finder and source to a new
 * RobotOpenFragmentBinder and returns it.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RobotOpenFragment_ViewBinder implements ViewBinder<RobotOpenFragment> {
    @Override
    public Unbinder bind(Finder finder, RobotOpenFragment target, Object source) {
        return new RobotOpenFragmentBinder<>(target, finder, source);
    }
}
