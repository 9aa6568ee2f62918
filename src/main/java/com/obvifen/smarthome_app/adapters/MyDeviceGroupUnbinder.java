/*
 * Binds a group row holder of MyDeviceExpListAdapter to its icon, name and location views by
 * resource id through ButterKnife. unbind nulls the three fields and then drops target.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MyDeviceGroupUnbinder<T extends MyDeviceExpListAdapter.GroupViewHolder> implements Unbinder {
    protected T target;

    public MyDeviceGroupUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong class throws with the
        // quoted field name.
        target.mainDeviceIcon = finder.findRequiredViewAsType(source, R.id.main_device_icon, "field 'mainDeviceIcon'", ImageView.class);
        target.mainDeviceName = finder.findRequiredViewAsType(source, R.id.main_device_name, "field 'mainDeviceName'", TextView.class);
        target.mainLocation = finder.findRequiredViewAsType(source, R.id.main_location, "field 'mainLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Null target means unbind already ran, so it throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainDeviceIcon = null;
        target.mainDeviceName = null;
        target.mainLocation = null;

        this.target = null;
    }
}
