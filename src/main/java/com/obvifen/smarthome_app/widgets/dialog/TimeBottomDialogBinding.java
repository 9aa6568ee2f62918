/*
 * Binds the time-picker bottom dialog. The constructor stores the time label, the hour and minute
 * wheels, the recycler view and the week-cycle text on the target. It also attaches debouncing
 * listeners to cancel and confirm that call target.onClick. unbind clears those five fields,
 * removes both listeners and drops the target, and throws if it is run a second time.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.TimeWhweelView;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

public class TimeBottomDialogBinding<T extends TimeBottomDialog> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind relies on it to reject a repeated call.
   */
  protected T target;

  private View cancelView;

  private View confirmView;

  public TimeBottomDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.textCenterClosetTime = finder.findRequiredViewAsType(source, R.id.text_center_closet_time, "field 'textCenterClosetTime'", TextView.class);
    target.timeWheelHour = finder.findRequiredViewAsType(source, R.id.time_wheel_hour, "field 'timeWheelHour'", TimeWhweelView.class);
    target.timeWheelMin = finder.findRequiredViewAsType(source, R.id.time_wheel_min, "field 'timeWheelMin'", TimeWhweelView.class);
    target.cleverRecyclerViewTime = finder.findRequiredViewAsType(source, R.id.clever_recycler_view_time, "field 'cleverRecyclerViewTime'", CleverRecyclerView.class);
    target.weekTextCycle = finder.findRequiredViewAsType(source, R.id.week_text_cycle, "field 'weekTextCycle'", TextView.class);
    // The buttons are not stored on the target; the private fields let unbind detach their
    // listeners.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler is onClick, not onViewClicked; cancel and confirm both reach it and are
        // told apart by v.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than failing on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's view references are cleared first, then the button listeners are removed.
    target.textCenterClosetTime = null;
    target.timeWheelHour = null;
    target.timeWheelMin = null;
    target.cleverRecyclerViewTime = null;
    target.weekTextCycle = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
