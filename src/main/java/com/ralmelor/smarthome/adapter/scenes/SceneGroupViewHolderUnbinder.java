/*
 * Sets the sensorName text of a SceneSensorsAdapter.GroupViewHolder from a source by id, and on
 * unbind nulls that field and its target.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneGroupViewHolderUnbinder<T extends SceneSensorsAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  public SceneGroupViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.sensorName = finder.findRequiredViewAsType(source, R.id.sensor_name, "field 'sensorName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, as the target was cleared the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.sensorName = null;

    this.target = null;
  }
}
