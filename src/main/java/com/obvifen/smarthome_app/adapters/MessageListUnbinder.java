/*
 * Binds the six views of a MessageListAdapter row to the holder's fields through ButterKnife: the
 * delete label, avatar, title, label, time and container. Each one is found by resource id in
 * source and checked against its class. unbind nulls every field and clears target, so the holder
 * no longer refers to the row once it is released.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MessageListUnbinder<T extends MessageListAdapter.MessageViewHodler> implements Unbinder {
    protected T target;

    public MessageListUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // The lookup order does not matter. Any missing id throws here, so the layout must contain
        // all six views.
        target.tvDelete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.itemMsgAvatar = finder.findRequiredViewAsType(source, R.id.item_msg_avatar, "field 'itemMsgAvatar'", ImageView.class);
        target.itemMsgTitle = finder.findRequiredViewAsType(source, R.id.item_msg_title, "field 'itemMsgTitle'", TextView.class);
        target.itemMsgLabel = finder.findRequiredViewAsType(source, R.id.item_msg_label, "field 'itemMsgLabel'", TextView.class);
        target.itemMsgTime = finder.findRequiredViewAsType(source, R.id.item_msg_time, "field 'itemMsgTime'", TextView.class);
        target.llContainer = finder.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDelete = null;
        target.itemMsgAvatar = null;
        target.itemMsgTitle = null;
        target.itemMsgLabel = null;
        target.itemMsgTime = null;
        target.llContainer = null;

        // Clearing target makes any later unbind call throw IllegalStateException.
        this.target = null;
    }
}
