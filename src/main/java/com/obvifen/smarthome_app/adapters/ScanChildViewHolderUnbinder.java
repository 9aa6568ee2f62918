/*
 * Binds a ScanChildDeviceAdapter row holder through ButterKnife: device icon, device code, the
 * add-device container, its text and its arrow icon. Each view is found by resource id in source
 * and checked against its class. unbind nulls all five fields and clears target, so the holder
 * releases the row and a repeat unbind throws.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class ScanChildViewHolderUnbinder<T extends ScanChildDeviceAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public ScanChildViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
        target.deviceCode = finder.findRequiredViewAsType(source, R.id.device_code, "field 'deviceCode'", TextView.class);
        // The container is bound as a LinearLayout, so the layout view with this id must be one,
        // or the lookup throws with the quoted field name.
        target.llyAddDevice = finder.findRequiredViewAsType(source, R.id.lly_add_device, "field 'llyAddDevice'", LinearLayout.class);
        target.tvAddText = finder.findRequiredViewAsType(source, R.id.tv_add_text, "field 'tvAddText'", TextView.class);
        target.addRightArrow = finder.findRequiredViewAsType(source, R.id.add_right_arrow, "field 'addRightArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Null target marks bindings already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deviceIcon = null;
        target.deviceCode = null;
        target.llyAddDevice = null;
        target.tvAddText = null;
        target.addRightArrow = null;

        this.target = null;
    }
}
