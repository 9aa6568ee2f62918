/*
 * Binds the five views of a room-manager row, including its delete label and swap layout, into the
 * holder's fields through a ButterKnife Finder, and nulls them on unbind. The stored target also
 * serves as a flag that the binding is still live.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;
import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class RoomManagerHolderUnbinder<T extends RoomManagerAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Lookups run in field order, and the first required view the finder cannot supply stops the
     * constructor before the later fields are set.
     */
    public RoomManagerHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.actvItemDelete = finder.findRequiredViewAsType(source, R.id.actv_item_delete, "field 'actvItemDelete'", AppCompatTextView.class);
        target.actvRoomName = finder.findRequiredViewAsType(source, R.id.actv_room_name, "field 'actvRoomName'", AppCompatTextView.class);
        target.actvRoomCount = finder.findRequiredViewAsType(source, R.id.actv_room_count, "field 'actvRoomCount'", AppCompatTextView.class);
        target.acivRoomDrop = finder.findRequiredViewAsType(source, R.id.aciv_room_drop, "field 'acivRoomDrop'", AppCompatImageView.class);
        target.llSwapLayout = finder.findRequiredViewAsType(source, R.id.ll_swap_layout, "field 'llSwapLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws IllegalStateException, because the first call sets target to
        // null after clearing each view field.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.actvItemDelete = null;
        target.actvRoomName = null;
        target.actvRoomCount = null;
        target.acivRoomDrop = null;
        target.llSwapLayout = null;

        this.target = null;
    }
}
