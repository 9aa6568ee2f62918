/*
 * Wires FreshAirActivity to its layout by fetching each required view from the source into the
 * activity's fields. It sends five clickable views to the activity's onHandleClick through
 * debouncing listeners, with a rapid repeat click dropped before it reaches the handler. The
 * constructor performs all lookups and listener setup; unbind undoes them, nulling 23 view fields,
 * removing the listeners and releasing the activity. Calls must follow the order construct, then
 * unbind exactly once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.DegreeSeekBar;

// Binds the views and click handlers of FreshAirActivity.
public class FreshAirActivityBinder<T extends FreshAirActivity> implements Unbinder {
  /**
   * Bound activity; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View ibSwitchView;

  private View ivFreshControlView;

  private View ivFreshViewerView;

  /**
   * The two header views are bound for clicks only, with no matching activity field, so these
   * references exist solely so unbind can detach them.
   */
  private View baseTopLeftView;

  private View baseTopRightImgView;

  /**
   * Lookups use Finder's required forms, so a missing id or a view of an unexpected class throws
   * with the quoted description in the message. Fields assigned before the failure stay set.
   */
  public FreshAirActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // DegreeSeekBar is a project widget; castView inside findRequiredViewAsType checks the view
    // really is one.
    target.myCustomSeekBar = finder.findRequiredViewAsType(source, R.id.myCustomSeekBar, "field 'myCustomSeekBar'", DegreeSeekBar.class);
    target.freshAirCircle = finder.findRequiredViewAsType(source, R.id.fresh_air_circle, "field 'freshAirCircle'", ImageView.class);
    target.freshCircleOuter = finder.findRequiredViewAsType(source, R.id.fresh_circle_outer, "field 'freshCircleOuter'", ImageView.class);
    // For clickable fields the view is fetched once, cast into the field, and also stored uncast
    // so its listener can be removed without going through the activity.
    view = finder.findRequiredView(source, R.id.ib_switch, "field 'ibSwitch' and method 'onHandleClick'");
    target.ibSwitch = finder.castView(view, R.id.ib_switch, "field 'ibSwitch'", ImageButton.class);
    ibSwitchView = view;
    // The listener holds the final constructor parameter target, not this.target. Each source
    // shares one handler that receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    target.tvTemperatureValue = finder.findRequiredViewAsType(source, R.id.tv_temperature_value, "field 'tvTemperatureValue'", TextView.class);
    target.tvHumidityValue = finder.findRequiredViewAsType(source, R.id.tv_humidity_value, "field 'tvHumidityValue'", TextView.class);
    target.llyTemperatureHumidity = finder.findRequiredViewAsType(source, R.id.lly_temperature_humidity, "field 'llyTemperatureHumidity'", LinearLayout.class);
    target.flyBottom = finder.findRequiredViewAsType(source, R.id.fly_bottom, "field 'flyBottom'", FrameLayout.class);
    target.bottomCircle = finder.findRequiredViewAsType(source, R.id.bottom_circle, "field 'bottomCircle'", ImageView.class);
    target.flyOuterCircle = finder.findRequiredViewAsType(source, R.id.fly_outer_circle, "field 'flyOuterCircle'", FrameLayout.class);
    target.flySwitch = finder.findRequiredViewAsType(source, R.id.fly_switch, "field 'flySwitch'", FrameLayout.class);
    target.rlyParent = finder.findRequiredViewAsType(source, R.id.rly_parent, "field 'rlyParent'", RelativeLayout.class);
    target.llySpeed = finder.findRequiredViewAsType(source, R.id.lly_speed, "field 'llySpeed'", LinearLayout.class);
    target.freshBlur = finder.findRequiredViewAsType(source, R.id.fresh_blur, "field 'freshBlur'", ImageView.class);
    target.tvValueTag = finder.findRequiredViewAsType(source, R.id.tv_value_tag, "field 'tvValueTag'", TextView.class);
    target.tvValue = finder.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.llyLeafValue = finder.findRequiredViewAsType(source, R.id.lly_leaf_value, "field 'llyLeafValue'", LinearLayout.class);
    target.flyLeaf = finder.findRequiredViewAsType(source, R.id.fly_leaf, "field 'flyLeaf'", FrameLayout.class);
    target.imLeaf = finder.findRequiredViewAsType(source, R.id.im_leaf, "field 'imLeaf'", ImageView.class);
    target.imUp = finder.findRequiredViewAsType(source, R.id.im_up, "field 'imUp'", ImageView.class);
    target.vsubFreshAir = finder.findRequiredViewAsType(source, R.id.vsub_fresh_air, "field 'vsubFreshAir'", ViewStub.class);
    view = finder.findRequiredView(source, R.id.iv_fresh_control, "field 'ivFreshControl' and method 'onHandleClick'");
    target.ivFreshControl = finder.castView(view, R.id.iv_fresh_control, "field 'ivFreshControl'", ImageView.class);
    ivFreshControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fresh_viewer, "field 'ivFreshViewer' and method 'onHandleClick'");
    target.ivFreshViewer = finder.castView(view, R.id.iv_fresh_viewer, "field 'ivFreshViewer'", ImageView.class);
    ivFreshViewerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    // This header view reaches the handler but is never stored on the activity, so the description
    // mentions only the method.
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
   * Tears down in three steps: activity fields, then listeners, then the target reference, which
   * is cleared last.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the check works because the final step of a successful
    // unbind sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.myCustomSeekBar = null;
    target.freshAirCircle = null;
    target.freshCircleOuter = null;
    target.ibSwitch = null;
    target.tvTemperatureValue = null;
    target.tvHumidityValue = null;
    target.llyTemperatureHumidity = null;
    target.flyBottom = null;
    target.bottomCircle = null;
    target.flyOuterCircle = null;
    target.flySwitch = null;
    target.rlyParent = null;
    target.llySpeed = null;
    target.freshBlur = null;
    target.tvValueTag = null;
    target.tvValue = null;
    target.llyLeafValue = null;
    target.flyLeaf = null;
    target.imLeaf = null;
    target.imUp = null;
    target.vsubFreshAir = null;
    target.ivFreshControl = null;
    target.ivFreshViewer = null;

    // Needed even after the activity fields are nulled, since each listener still references the
    // activity through its captured parameter.
    ibSwitchView.setOnClickListener(null);
    ibSwitchView = null;
    ivFreshControlView.setOnClickListener(null);
    ivFreshControlView = null;
    ivFreshViewerView.setOnClickListener(null);
    ivFreshViewerView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    this.target = null;
  }
}
