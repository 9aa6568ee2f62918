/*
 * ButterKnife ViewBinder for ItemRoomFragment: bind passes target, finder and source to a new
 * ItemRoomFragmentUnbinder and returns it.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ItemRoomFragment_ViewBinder implements ViewBinder<ItemRoomFragment> {
    @Override
    public Unbinder bind(Finder finder, ItemRoomFragment target, Object source) {
        return new ItemRoomFragmentUnbinder<>(target, finder, source);
    }
}
