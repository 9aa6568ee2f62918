/*
 * Binds the roomGrid GridView into a MyRoomActivity and sends clicks on the top-right and top-left
 * bar views to its onHandleClick. That method receives the clicked view, so it can tell the two
 * apart. unbind nulls roomGrid, detaches both listeners and drops the target, throwing
 * IllegalStateException if that was already done.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MyRoomActivityBinding<T extends MyRoomActivity> implements Unbinder {
  protected T target;

  private View topRightView;

  private View topLeftView;

  public MyRoomActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.roomGrid = finder.findRequiredViewAsType(source, R.id.room_grid, "field 'roomGrid'", GridView.class);
    // The right bar view is bound before the left one. This order only matters in that a missing
    // id here throws before the left view gets a listener.
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.roomGrid = null;

    topRightView.setOnClickListener(null);
    topRightView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
