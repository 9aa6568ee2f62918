/*
 * Binds a MyRoomListAdapter row holder through ButterKnife: three ImageViews for room image, add
 * and delete, and an EditText for the room name. unbind nulls all four and clears target.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MyRoomListUnbinder<T extends MyRoomListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public MyRoomListUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.imRoom = finder.findRequiredViewAsType(source, R.id.im_room, "field 'imRoom'", ImageView.class);
        target.addRoom = finder.findRequiredViewAsType(source, R.id.add_room, "field 'addRoom'", ImageView.class);
        target.roomDelete = finder.findRequiredViewAsType(source, R.id.room_delete, "field 'roomDelete'", ImageView.class);
        // The name field is bound as an EditText, so the layout view with this id must be an
        // EditText or a subclass, or the lookup throws.
        target.etRoomName = finder.findRequiredViewAsType(source, R.id.et_room_name, "field 'etRoomName'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once target is cleared, any further unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imRoom = null;
        target.addRoom = null;
        target.roomDelete = null;
        target.etRoomName = null;

        this.target = null;
    }
}
