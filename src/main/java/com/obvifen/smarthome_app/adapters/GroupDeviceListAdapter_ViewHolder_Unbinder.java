/*
 * Binds a GroupDeviceListAdapter row holder to its icon and name views through ButterKnife. The
 * constructor looks each one up by resource id. unbind nulls both fields and clears target, so it
 * can succeed only once.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class GroupDeviceListAdapter_ViewHolder_Unbinder<T extends GroupDeviceListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public GroupDeviceListAdapter_ViewHolder_Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
        target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deviceIcon = null;
        target.deviceName = null;

        this.target = null;
    }
}
