/*
 * Binds WireLessRemoteControlActivity's direction pad, container, list and toast text, and routes
 * input on the pad and top bar back to the activity. Each of the four direction buttons gets a
 * debounced click listener calling onHandleClick, plus a long-click listener calling
 * onHandleLongClick. The two top-bar views get only click listeners. The six views are kept here
 * so unbind can strip every listener. unbind is single-use: it nulls the fields, removes both
 * listener kinds and clears target.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.control.CircleButton;

public class WireLessRemoteControlBinding<T extends WireLessRemoteControlActivity> implements Unbinder {
  protected T target;

  private View viewTop;

  private View viewLeft;

  private View viewBottom;

  private View viewRight;

  private View viewBaseTopLeft;

  private View viewBaseTopRightImg;

  public WireLessRemoteControlBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup message lists the field and both handlers, so a missing id reports every binding
    // that depends on it at once.
    view = finder.findRequiredView(source, R.id.top, "field 'top', method 'onHandleClick', and method 'onHandleLongClick'");
    target.top = finder.castView(view, R.id.top, "field 'top'", CircleButton.class);
    viewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    // The long-click listener is not debounced and returns the activity's result. Returning true
    // consumes the press, so no click follows; returning false lets onHandleClick also run when
    // the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onHandleLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.left, "field 'left', method 'onHandleClick', and method 'onHandleLongClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'", CircleButton.class);
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onHandleLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom', method 'onHandleClick', and method 'onHandleLongClick'");
    target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'", CircleButton.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onHandleLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.right, "field 'right', method 'onHandleClick', and method 'onHandleLongClick'");
    target.right = finder.castView(view, R.id.right, "field 'right'", CircleButton.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onHandleLongClick(v);
      }
    });
    // These three views are fields only, with no listeners, so unbind just nulls them.
    target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_main, "field 'mRecyclerView'", RecyclerView.class);
    target.tvToast = finder.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    // The top-bar views share onHandleClick with the four direction buttons, so that handler must
    // tell six views apart by id.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    viewBaseTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onHandleClick'");
    viewBaseTopRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top = null;
    target.left = null;
    target.bottom = null;
    target.right = null;
    target.container = null;
    target.mRecyclerView = null;
    target.tvToast = null;

    // Each direction view has both its click and long-click listeners removed; clearing only one
    // would leave the other's anonymous class holding the activity.
    viewTop.setOnClickListener(null);
    viewTop.setOnLongClickListener(null);
    viewTop = null;
    viewLeft.setOnClickListener(null);
    viewLeft.setOnLongClickListener(null);
    viewLeft = null;
    viewBottom.setOnClickListener(null);
    viewBottom.setOnLongClickListener(null);
    viewBottom = null;
    viewRight.setOnClickListener(null);
    viewRight.setOnLongClickListener(null);
    viewRight = null;
    viewBaseTopLeft.setOnClickListener(null);
    viewBaseTopLeft = null;
    viewBaseTopRightImg.setOnClickListener(null);
    viewBaseTopRightImg = null;

    // Cleared last, so a repeated unbind hits the guard and throws.
    this.target = null;
  }
}
