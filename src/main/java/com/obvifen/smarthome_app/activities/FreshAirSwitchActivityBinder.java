/*
 * Attaches FreshAirSwitchActivity to its views by looking up 15 required views into the activity's
 * fields. It hooks three clickable views to the activity's onHandleClick via debouncing listeners.
 * Unbind later clears those fields, detaches the listeners and drops the activity, and may run
 * only once after construction.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.DegreeSeekBar;

// Binds the views and click handlers of FreshAirSwitchActivity.
public class FreshAirSwitchActivityBinder<T extends FreshAirSwitchActivity> implements Unbinder {
  /**
   * Activity under binding; set to null by unbind to mark the binder as spent.
   */
  protected T target;

  private View ibSwitchView;

  private View baseTopLeftView;

  private View baseTopRightImgView;

  /**
   * Every lookup is required, so a layout lacking one of these ids, or holding a view of another
   * class, throws during construction with the quoted description.
   */
  public FreshAirSwitchActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.bottomCircle = finder.findRequiredViewAsType(source, R.id.bottom_circle, "field 'bottomCircle'", ImageView.class);
    target.freshAirCircle = finder.findRequiredViewAsType(source, R.id.fresh_air_circle, "field 'freshAirCircle'", ImageView.class);
    target.flyOuterCircle = finder.findRequiredViewAsType(source, R.id.fly_outer_circle, "field 'flyOuterCircle'", FrameLayout.class);
    target.freshCircleOuter = finder.findRequiredViewAsType(source, R.id.fresh_circle_outer, "field 'freshCircleOuter'", ImageView.class);
    // The switch button is both a field and a click source: it is found once, cast into the field,
    // and its raw view is kept for unbind.
    view = finder.findRequiredView(source, R.id.ib_switch, "field 'ibSwitch' and method 'onHandleClick'");
    target.ibSwitch = finder.castView(view, R.id.ib_switch, "field 'ibSwitch'", ImageButton.class);
    ibSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    target.imUp = finder.findRequiredViewAsType(source, R.id.im_up, "field 'imUp'", ImageView.class);
    target.flySwitch = finder.findRequiredViewAsType(source, R.id.fly_switch, "field 'flySwitch'", FrameLayout.class);
    target.imLeaf = finder.findRequiredViewAsType(source, R.id.im_leaf, "field 'imLeaf'", ImageView.class);
    target.freshBlur = finder.findRequiredViewAsType(source, R.id.fresh_blur, "field 'freshBlur'", ImageView.class);
    target.flyLeaf = finder.findRequiredViewAsType(source, R.id.fly_leaf, "field 'flyLeaf'", FrameLayout.class);
    target.tvTemp = finder.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.llyTem = finder.findRequiredViewAsType(source, R.id.lly_tem, "field 'llyTem'", LinearLayout.class);
    target.myCustomSeekBar = finder.findRequiredViewAsType(source, R.id.myCustomSeekBar, "field 'myCustomSeekBar'", DegreeSeekBar.class);
    target.llySpeed = finder.findRequiredViewAsType(source, R.id.lly_speed, "field 'llySpeed'", LinearLayout.class);
    target.rlyParent = finder.findRequiredViewAsType(source, R.id.rly_parent, "field 'rlyParent'", RelativeLayout.class);
    // Header views carry only a click binding; the activity never receives them as fields, so the
    // binder keeps them to detach later.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onHandleClick'");
    baseTopRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
  }

  /**
   * Reverses the constructor: nulls the 15 fields, removes the three listeners and clears the
   * target last.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.bottomCircle = null;
    target.freshAirCircle = null;
    target.flyOuterCircle = null;
    target.freshCircleOuter = null;
    target.ibSwitch = null;
    target.imUp = null;
    target.flySwitch = null;
    target.imLeaf = null;
    target.freshBlur = null;
    target.flyLeaf = null;
    target.tvTemp = null;
    target.llyTem = null;
    target.myCustomSeekBar = null;
    target.llySpeed = null;
    target.rlyParent = null;

    // Each listener captured the constructor's target parameter, so detaching it is what ends the
    // views' hold on the activity.
    ibSwitchView.setOnClickListener(null);
    ibSwitchView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    // Clearing this last makes any later unbind call hit the IllegalStateException guard above.
    this.target = null;
  }
}
