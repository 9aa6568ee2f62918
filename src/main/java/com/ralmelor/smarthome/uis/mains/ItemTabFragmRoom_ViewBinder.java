/*
 * Butter Knife's ViewBinder for ItemTabFragmRoom. bind builds an ItemTabFragmRoomBinding from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTabFragmRoom_ViewBinder implements ViewBinder<ItemTabFragmRoom> {
    @Override
    public Unbinder bind(Finder viewFinder, ItemTabFragmRoom binding, Object source) {
        return new ItemTabFragmRoomBinding<>(binding, viewFinder, source);
    }
}
