/*
 * Binds the floor heating screen's views to a FloorWarmActivity. The constructor assigns the
 * temperature text views and the heating layout to activity fields. It attaches debounced click
 * listeners that all call onViewClicked: the minus, add and power icons are both stored and
 * clickable, while the top-left and top-right bar views are only clickable. unbind reverses this
 * once, clearing fields, listeners and the binder's own view references, and calling it again
 * throws.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class FloorWarmActivityUnbinder<T extends FloorWarmActivity> implements Unbinder {
  protected T target;

  /**
   * References kept only for unbind, since the two title bar views never reach the activity.
   */
  private View floorMinusView;
  private View floorAddView;
  private View floorOpenView;
  private View topLeftView;
  private View topRightView;

  public FloorWarmActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvIndoorTem = finder.findRequiredViewAsType(source, R.id.tv_indoor_tem, "field 'tvIndoorTem'", TextView.class);
    target.tvSettingTemp = finder.findRequiredViewAsType(source, R.id.tv_setting_temp, "field 'tvSettingTemp'", TextView.class);
    target.tvFloorDu = finder.findRequiredViewAsType(source, R.id.tv_floor_du, "field 'tvFloorDu'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_floor_minus, "field 'ivFloorMinus' and method 'onViewClicked'");
    // castView checks the found view against ImageView and fails with this description if the
    // layout holds another type under this id.
    target.ivFloorMinus = finder.castView(view, R.id.iv_floor_minus, "field 'ivFloorMinus'", ImageView.class);
    floorMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_floor_add, "field 'ivFloorAdd' and method 'onViewClicked'");
    target.ivFloorAdd = finder.castView(view, R.id.iv_floor_add, "field 'ivFloorAdd'", ImageView.class);
    floorAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; no listener is attached, so the binder keeps no reference of its own
    // for it.
    target.rlFloorWarm = finder.findRequiredViewAsType(source, R.id.rl_floor_warm, "field 'rlFloorWarm'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_floor_open, "field 'ivFloorOpen' and method 'onViewClicked'");
    target.ivFloorOpen = finder.castView(view, R.id.iv_floor_open, "field 'ivFloorOpen'", ImageView.class);
    floorOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These title bar views share the handler with the icons, so onViewClicked must switch on the
    // view id.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared on the same object that the null check saw.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIndoorTem = null;
    target.tvSettingTemp = null;
    target.tvFloorDu = null;
    target.ivFloorMinus = null;
    target.ivFloorAdd = null;
    target.rlFloorWarm = null;
    target.ivFloorOpen = null;

    // Each listener is detached before its reference is dropped, so the view no longer points back
    // at the activity.
    floorMinusView.setOnClickListener(null);
    floorMinusView = null;
    floorAddView.setOnClickListener(null);
    floorAddView = null;
    floorOpenView.setOnClickListener(null);
    floorOpenView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}
