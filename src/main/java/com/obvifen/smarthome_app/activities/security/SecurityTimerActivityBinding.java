/*
 * Connects a SecurityTimerActivity to its timer editing layout. The constructor assigns the start
 * and end time labels and rows, the week text, the time picker list, and the delete label and row
 * to the activity. It then attaches debounced click listeners to the two time rows, the delete
 * label and two header views, and all of them call onHandleClick. The five views with listeners
 * are kept in private fields, so unbind can detach each listener before clearing the activity
 * reference. A second unbind throws.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

public class SecurityTimerActivityBinding<T extends SecurityTimerActivity> implements Unbinder {
  protected T target;

  private View llyStartTimeView;

  private View llyEndTimeView;

  private View tvDeleteView;

  private View baseTopLeftView;

  private View baseTopRightView;

  public SecurityTimerActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Any lookup throws with the quoted field name in its message if the id is missing from the
    // layout or has a different view type.
    target.tvStartTimerValue = finder.findRequiredViewAsType(source, R.id.tv_start_timer_value, "field 'tvStartTimerValue'", TextView.class);
    View view;
    // The start row is clickable while its value label beside it is not, so a tap anywhere on the
    // row reaches the handler.
    view = finder.findRequiredView(source, R.id.lly_start_time, "field 'llyStartTime' and method 'onHandleClick'");
    target.llyStartTime = finder.castView(view, R.id.lly_start_time, "field 'llyStartTime'", LinearLayout.class);
    llyStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // The end time follows the same pairing as the start time: the label is a field only and its
    // row carries the listener.
    target.tvEndTimerValue = finder.findRequiredViewAsType(source, R.id.tv_end_timer_value, "field 'tvEndTimerValue'", TextView.class);
    view = finder.findRequiredView(source, R.id.lly_end_time, "field 'llyEndTime' and method 'onHandleClick'");
    target.llyEndTime = finder.castView(view, R.id.lly_end_time, "field 'llyEndTime'", LinearLayout.class);
    llyEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // The week text and the recycler get no listener here, so any interaction with them has to be
    // wired by the activity itself.
    target.weekTextCycle = finder.findRequiredViewAsType(source, R.id.week_text_cycle, "field 'weekTextCycle'", TextView.class);
    target.cleverRecyclerViewTime = finder.findRequiredViewAsType(source, R.id.clever_recycler_view_time, "field 'cleverRecyclerViewTime'", CleverRecyclerView.class);
    // The delete label is clickable, and the delete row below it is stored without a listener.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onHandleClick'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    target.llyDelete = finder.findRequiredViewAsType(source, R.id.lly_delete, "field 'llyDelete'", LinearLayout.class);
    // Both header views have no activity field, so onHandleClick has to identify them by the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    baseTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is null after a completed unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStartTimerValue = null;
    target.llyStartTime = null;
    target.tvEndTimerValue = null;
    target.llyEndTime = null;
    target.weekTextCycle = null;
    target.cleverRecyclerViewTime = null;
    target.tvDelete = null;
    target.llyDelete = null;

    // Five listeners are removed in total, one for each view that was given one in the
    // constructor, and labels without listeners need no step here.
    llyStartTimeView.setOnClickListener(null);
    llyStartTimeView = null;
    llyEndTimeView.setOnClickListener(null);
    llyEndTimeView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightView.setOnClickListener(null);
    baseTopRightView = null;

    // Clearing the target last both releases the activity and arms the guard against a repeated
    // unbind.
    this.target = null;
  }
}
