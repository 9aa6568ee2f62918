package com.obvifen.smarthome_app.fragments;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Creates a fresh binder for the given target and source on every call.
 */
public final class ShareToMeFragment_ViewBinder implements g_2<ShareToMeFragment> {
    @Override
    public Unbinder a(b_2 finder, ShareToMeFragment target, Object source) {
        return new ShareToMeFragmentBinder<>(target, finder, source);
    }
}
