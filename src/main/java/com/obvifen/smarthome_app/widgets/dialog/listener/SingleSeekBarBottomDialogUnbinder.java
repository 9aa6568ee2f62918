/*
 * Binds the eight views of a SingleSeekBarBottomDialog layout, led by a NewPickSeekBarView, into
 * the dialog's fields through ButterKnife, and clears them on unbind. Lookups go by resource id
 * against the given source, and results are assigned directly, so the target's fields must be
 * accessible from this package. After unbind the target is dropped, and calling unbind again
 * throws IllegalStateException.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

/**
 * Binds the 8 views of a SingleSeekBarBottomDialog.
 */
public class SingleSeekBarBottomDialogUnbinder<T extends SingleSeekBarBottomDialog> implements Unbinder {
  protected T target;

  public SingleSeekBarBottomDialogUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws with the quoted field description when its id is absent or the view type
    // differs, so binding fails on the first mismatch.
    target.singleSeekBar = finder.findRequiredViewAsType(source, R.id.single_seekbar, "field 'singleSeekBar'", NewPickSeekBarView.class);
    target.btnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.imLeft = finder.findRequiredViewAsType(source, R.id.im_left, "field 'imLeft'", ImageView.class);
    target.imRight = finder.findRequiredViewAsType(source, R.id.im_right, "field 'imRight'", ImageView.class);
    target.rangeStart = finder.findRequiredViewAsType(source, R.id.range_start, "field 'rangeStart'", TextView.class);
    target.rangeEnd = finder.findRequiredViewAsType(source, R.id.range_end, "field 'rangeEnd'", TextView.class);
    target.tvSensorName = finder.findRequiredViewAsType(source, R.id.tv_sensor_name, "field 'tvSensorName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks bindings already released, which makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.singleSeekBar = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.imLeft = null;
    target.imRight = null;
    target.rangeStart = null;
    target.rangeEnd = null;
    target.tvSensorName = null;

    this.target = null;
  }
}
