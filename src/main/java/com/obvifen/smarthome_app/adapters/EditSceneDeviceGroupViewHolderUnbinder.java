/*
 * Binds the sensor name text of a group row holder, and unbind clears it once before any further
 * call throws.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of GroupViewHolder (written from its @BindView and @OnClick).
 */
public class EditSceneDeviceGroupViewHolderUnbinder<T extends EditSceneDeviceExpListAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  public EditSceneDeviceGroupViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // The lookup checks the class too, so a view under this id that is not a TextView throws at
    // bind time.
    target.sensorName = finder.findRequiredViewAsType(source, R.id.sensorName, "field 'sensorName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sensorName = null;

    // Clearing target ends the binding, and the holder keeps no view reference from here on.
    this.target = null;
  }
}
