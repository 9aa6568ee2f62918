/*
 * Binds a DialogGatewayAdapter row holder to its views through ButterKnife and later releases
 * them. The constructor finds the tag and select ImageViews and the name TextView in source by
 * resource id and sets them on the holder. unbind nulls them all and clears target, so a second
 * unbind fails.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class DialogGatewayAdapter_ViewHolder_Unbinder<T extends DialogGatewayAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public DialogGatewayAdapter_ViewHolder_Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.deviceTag = finder.findRequiredViewAsType(source, R.id.device_tag, "field 'deviceTag'", ImageView.class);
        target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.deviceSelect = finder.findRequiredViewAsType(source, R.id.device_select, "field 'deviceSelect'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it again throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deviceTag = null;
        target.deviceName = null;
        target.deviceSelect = null;

        this.target = null;
    }
}
