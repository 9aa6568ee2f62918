/*
 * ButterKnife ViewBinder for ShareToMeFragment: bind passes target, finder and source to a new
 * ShareToMeFragmentBinder and returns it.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ShareToMeFragment_ViewBinder implements ViewBinder<ShareToMeFragment> {
    @Override
    public Unbinder bind(Finder finder, ShareToMeFragment target, Object source) {
        return new ShareToMeFragmentBinder<>(target, finder, source);
    }
}
