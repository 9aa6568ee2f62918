/*
 * Binds one divider view straight onto the adapter and clears it on unbind, touching no other
 * field.
 */
package com.obvifen.smarthome_app.adapters;

import android.view.View;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of EditSceneDeviceExpListAdapter (written from its @BindView and @OnClick).
 */
public class EditSceneDeviceExpListAdapterUnbinder<T extends EditSceneDeviceExpListAdapter> implements Unbinder {
  protected T target;

  public EditSceneDeviceExpListAdapterUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // A required lookup: construction throws if the source has no view with this id.
    target.viewLineDivider = finder.findRequiredViewAsType(source, R.id.view_line_divider, "field 'viewLineDivider'", View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewLineDivider = null;

    // Nulling target last lets the guard reject any later unbind.
    this.target = null;
  }
}
