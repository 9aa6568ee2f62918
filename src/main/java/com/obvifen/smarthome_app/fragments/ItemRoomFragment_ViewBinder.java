package com.obvifen.smarthome_app.fragments;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

/**
 * Creates a fresh unbinder for the given target and source on every call.
 */
public final class ItemRoomFragment_ViewBinder implements g_2<ItemRoomFragment> {
    @Override
    public Unbinder a(b_2 finder, ItemRoomFragment target, Object source) {
        return new ItemRoomFragmentUnbinder<>(target, finder, source);
    }
}
