/*
 * Binds the smart-panel bottom dialog. The constructor stores the seek bar, the two images, the
 * sensor name and the two range labels on the target. It also gives the cancel and confirm buttons
 * debouncing listeners that call target.onViewClicked. unbind clears the six fields, removes both
 * listeners and drops the target, and it may run only once.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

public class SmartPanelBottomDialogBinding<T extends SmartPanelBottomDialog> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to reject a second call.
   */
  protected T target;

  private View cancelView;

  private View confirmView;

  public SmartPanelBottomDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each display view is looked up as a required view of the given type; a missing id or wrong
    // type throws, and the quoted text names the field in that error.
    target.singleSeekbar = finder.findRequiredViewAsType(source, R.id.single_seekbar, "field 'singleSeekbar'", NewPickSeekBarView.class);
    target.imLeft = finder.findRequiredViewAsType(source, R.id.im_left, "field 'imLeft'", ImageView.class);
    target.tvSensorName = finder.findRequiredViewAsType(source, R.id.tv_sensor_name, "field 'tvSensorName'", TextView.class);
    target.imRight = finder.findRequiredViewAsType(source, R.id.im_right, "field 'imRight'", ImageView.class);
    target.rangeStart = finder.findRequiredViewAsType(source, R.id.range_start, "field 'rangeStart'", TextView.class);
    target.rangeEnd = finder.findRequiredViewAsType(source, R.id.range_end, "field 'rangeEnd'", TextView.class);
    // The buttons are not stored on the target; the private field is only so unbind can reach the
    // view again.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel and confirm share this handler, so onViewClicked tells them apart by v.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when called again, before touching the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.singleSeekbar = null;
    target.imLeft = null;
    target.tvSensorName = null;
    target.imRight = null;
    target.rangeStart = null;
    target.rangeEnd = null;

    // Listeners are removed before the references are dropped, so neither button calls into the
    // target afterwards.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
