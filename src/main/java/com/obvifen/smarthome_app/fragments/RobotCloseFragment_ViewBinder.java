/*
 * ButterKnife ViewBinder for RobotCloseFragment: bind passes target, finder and source to a new
 * RobotCloseFragmentBinder and returns it.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class RobotCloseFragment_ViewBinder implements ViewBinder<RobotCloseFragment> {
    @Override
    public Unbinder bind(Finder finder, RobotCloseFragment target, Object source) {
        return new RobotCloseFragmentBinder<>(target, finder, source);
    }
}
