/*
 * Binds the single RoundTextView of a CircleRoundRoomAdapter row holder by resource id through
 * ButterKnife. unbind nulls it and clears target, so a second unbind throws.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class ItemTabSceneSceneUnbinder<T extends CircleRoundRoomAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public ItemTabSceneSceneUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.itemCircleRoom = finder.findRequiredViewAsType(source, R.id.item_circle_room, "field 'itemCircleRoom'", RoundTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemCircleRoom = null;

        this.target = null;
    }
}
