/*
 * Binds a DeviceListAdapter row holder to its views with ButterKnife and later releases them. The
 * constructor finds the icon, name and state views in source by resource id and stores each one in
 * a holder field. unbind nulls those fields and drops the holder, so it works only once per
 * instance.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class DeviceListAdapter_ViewHolder_Unbinder<T extends DeviceListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public DeviceListAdapter_ViewHolder_Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is missing or the
        // view has another class.
        target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
        target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.deviceState = finder.findRequiredViewAsType(source, R.id.device_state, "field 'deviceState'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deviceIcon = null;
        target.deviceName = null;
        target.deviceState = null;

        this.target = null;
    }
}
