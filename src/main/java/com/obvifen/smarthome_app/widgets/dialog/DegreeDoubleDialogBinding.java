/*
 * Binds five views of a DegreeDoubleDialog by id as soon as the binding is constructed: two
 * buttons, the double seek bar, the sensor icon and the sensor name. unbind nulls each of them,
 * then drops the target so the dialog can be collected. Calling unbind a second time throws.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.DoubleDegreeSeekBar;

import butterknife.internal.Finder;

public class DegreeDoubleDialogBinding<T extends DegreeDoubleDialog> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so the layout passed as `source` must contain all five ids with
   * matching view types.
   */
  public DegreeDoubleDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.doubleSeekbar = finder.findRequiredViewAsType(source, R.id.double_seekbar, "field 'doubleSeekbar'", DoubleDegreeSeekBar.class);
    target.sensorIcon = finder.findRequiredViewAsType(source, R.id.sensor_icon, "field 'sensorIcon'", ImageView.class);
    target.tvSensorName = finder.findRequiredViewAsType(source, R.id.tv_sensor_name, "field 'tvSensorName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCancel = null;
    target.btnConfirm = null;
    target.doubleSeekbar = null;
    target.sensorIcon = null;
    target.tvSensorName = null;

    this.target = null;
  }
}
