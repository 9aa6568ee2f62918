/*
 * Finds four views of a SelectMainAdapter.ViewHolder in one layout when constructed: an ImageView
 * icon, two TextViews and a RelativeLayout container. unbind() sets all four fields to null and
 * then drops the holder. Construction must come before unbind, and unbind works once.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class SelectMainViewHolderUnbinder<T extends SelectMainAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SelectMainViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another class stops binding
    // with an error naming the field.
    target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.mainLocation = finder.findRequiredViewAsType(source, R.id.main_location, "field 'mainLocation'", TextView.class);
    target.deviceLayout = finder.findRequiredViewAsType(source, R.id.device_layout, "field 'deviceLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null and any further call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceIcon = null;
    target.deviceName = null;
    target.mainLocation = null;
    target.deviceLayout = null;

    // Dropping the holder reference here is what makes the null check above catch a second call.
    this.target = null;
  }
}
