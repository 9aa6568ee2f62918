/*
 * Looks up the date and week text views of a camera playback group holder in the source view and
 * assigns them to the holder, and unbind later nulls both views and drops the holder reference.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class CameraGroupHolderUnbinder<T extends CameraPlayBackAdapter.GroupViewHolder> implements Unbinder {
    protected T target;

    public CameraGroupHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.itemGroupDate = finder.findRequiredViewAsType(source, R.id.item_group_date, "field 'itemGroupDate'", TextView.class);
        target.itemGroupWeek = finder.findRequiredViewAsType(source, R.id.item_group_week, "field 'itemGroupWeek'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T target = this.target;
        // The holder reference is nulled last, so calling unbind twice reaches this check on the
        // second call and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.itemGroupDate = null;
        target.itemGroupWeek = null;
        this.target = null;
    }
}
