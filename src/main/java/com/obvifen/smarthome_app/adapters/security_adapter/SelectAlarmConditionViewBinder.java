/*
 * Finds the icon, name, location and checkbox views of a SelectAlarmCondtionAdapter.ViewHolder in
 * a layout source and writes them into the holder, each checked against its declared class. unbind
 * releases all four references and the target. A repeated call throws IllegalStateException rather
 * than clearing twice.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class SelectAlarmConditionViewBinder<T extends SelectAlarmCondtionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SelectAlarmConditionViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivDeviceIcon = finder.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvDeviceName = finder.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // A view with this id that is not a CheckBox makes the lookup throw.
    target.checkbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.ivDeviceIcon = null;
    target.tvDeviceName = null;
    target.tvLocation = null;
    target.checkbox = null;

    this.target = null;
  }
}
