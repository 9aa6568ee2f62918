/*
 * Binds RobotWhiteActivity's pager, change image, right top image and top container into its
 * fields. It routes clicks on three views (the change image, the right and the left top images) to
 * the activity's onClick. unbind() nulls those fields, removes the three listeners and clears
 * target. A second unbind() throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.robots;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class RobotWhiteActivityBinder<T extends RobotWhiteActivity> implements Unbinder {
  protected T target;

  /**
   * These three views hold the click listeners. iv_top_left has no field on the activity, so this
   * field is the only way to reach it again.
   */
  private View viewIvTopLeft;

  private View viewIvRobotChange;

  private View viewIvTopRight;

  public RobotWhiteActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.cvRobotWhite = finder.findRequiredViewAsType(source, R.id.cv_robot_white, "field 'cvRobotWhite'", CustomerViewpager.class);
    // The view with id iv_robot_change is stored in the activity field named ivRobot.
    view = finder.findRequiredView(source, R.id.iv_robot_change, "field 'ivRobot' and method 'onClick'");
    target.ivRobot = finder.castView(view, R.id.iv_robot_change, "field 'ivRobot'", ImageView.class);
    viewIvRobotChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_right, "field 'ivTopRight' and method 'onClick'");
    target.ivTopRight = finder.castView(view, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    viewIvTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    target.flTop = finder.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    // The view is looked up only for its click, since the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.iv_top_left, "method 'onClick'");
    viewIvTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvRobotWhite = null;
    target.ivRobot = null;
    target.ivTopRight = null;
    target.flTop = null;


    // Removing the listeners stops the views from keeping the activity alive through the captured
    // target.
    viewIvRobotChange.setOnClickListener(null);
    viewIvRobotChange = null;
    viewIvTopRight.setOnClickListener(null);
    viewIvTopRight = null;
    viewIvTopLeft.setOnClickListener(null);
    viewIvTopLeft = null;

    this.target = null;
  }
}
