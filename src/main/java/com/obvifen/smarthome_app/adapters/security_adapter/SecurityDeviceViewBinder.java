/*
 * Binds the four views of a SecurityDeviceListAdapter.ViewHolder from a layout source by id and
 * type, and implements Unbinder to release them. Each view is found in source, checked as an
 * ImageView or TextView, and written straight into the holder's field.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class SecurityDeviceViewBinder<T extends SecurityDeviceListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SecurityDeviceViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewId = finder.findRequiredViewAsType(source, R.id.view_id, "field 'viewId'", ImageView.class);
    target.tvDeviceName = finder.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.location = finder.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the field into a local lets one null check guard both the clearing and the final
    // reset. Once the reset has run, a later call throws.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.viewId = null;
    target.tvDeviceName = null;
    target.tvStatus = null;
    target.location = null;

    this.target = null;
  }
}
