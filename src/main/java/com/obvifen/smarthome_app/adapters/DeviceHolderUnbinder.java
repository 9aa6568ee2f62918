/*
 * Fills a child device list holder with its icon image view and name text view, both found in the
 * source view, and unbind releases the two views along with the holder reference.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class DeviceHolderUnbinder<T extends ChildDeviceListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public DeviceHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
        target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T target = this.target;
        // The holder reference is cleared only after both views, so a repeated unbind finds it
        // null here and throws rather than running the clearing steps again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.deviceIcon = null;
        target.deviceName = null;
        this.target = null;
    }
}
