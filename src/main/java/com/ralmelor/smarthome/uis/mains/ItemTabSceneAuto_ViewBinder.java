/*
 * Butter Knife's ViewBinder for ItemTabSceneAuto. bind builds an ItemTabSceneAutoBinding from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.ralmelor.smarthome.uis.mains;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemTabSceneAuto_ViewBinder implements ViewBinder<ItemTabSceneAuto> {
    @Override
    public Unbinder bind(Finder viewFinder, ItemTabSceneAuto binding, Object source) {
        return new ItemTabSceneAutoBinding<>(binding, viewFinder, source);
    }
}
