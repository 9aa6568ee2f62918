/*
 * Binds a child row holder of MyDeviceExpListAdapter through ButterKnife: icon, device name,
 * location and a separator line. Each is found by resource id in source. unbind nulls all four and
 * clears target, so the holder stops referring to the row and a repeat unbind throws.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MyDeviceChildUnbinder<T extends MyDeviceExpListAdapter.ChildViewHolder> implements Unbinder {
    protected T target;

    public MyDeviceChildUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.childDeviceIcon = finder.findRequiredViewAsType(source, R.id.child_device_icon, "field 'childDeviceIcon'", ImageView.class);
        target.childDeviceName = finder.findRequiredViewAsType(source, R.id.child_device_name, "field 'childDeviceName'", TextView.class);
        target.childLocation = finder.findRequiredViewAsType(source, R.id.child_location, "field 'childLocation'", TextView.class);
        // The separator is fetched with findRequiredView as a plain View because only its presence
        // is checked, not its class.
        target.deliverLine = finder.findRequiredView(source, R.id.deliver_line, "field 'deliverLine'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reaching here with null target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.childDeviceIcon = null;
        target.childDeviceName = null;
        target.childLocation = null;
        target.deliverLine = null;

        this.target = null;
    }
}
