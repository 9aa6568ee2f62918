/*
 * Connects the NewAirConditionerActivity layout to the activity: the constructor resolves eighteen
 * views into the target's fields and attaches debounced click listeners to eight views, every one
 * of which calls target.onClick. A lookup that finds nothing makes the Finder throw, with the
 * quoted description naming the missing field or method. Every view given a listener is also kept
 * in a private field of this object, so unbind can remove that listener even after the target's
 * fields are nulled. The instance is single-use: after unbind, a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.AirGrainView;

public class NewAirConditionerBinding<T extends NewAirConditionerActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can clear this view's listener without going through target.imgColdMode, which
   * unbind has already nulled by then.
   */
  private View coldModeView;

  private View windModeView;

  private View speedControlView;

  private View switchView;

  private View decreaseView;

  private View addView;

  private View topLeftView;

  private View topRightView;

  /**
   * target is final because each anonymous listener below captures it; the listeners call the
   * parameter, not this.target.
   */
  public NewAirConditionerBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTemperature = finder.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvInnerTemperature = finder.findRequiredViewAsType(source, R.id.tv_inner_temperature, "field 'tvInnerTemperature'", TextView.class);
    target.airSpeedShow = finder.findRequiredViewAsType(source, R.id.air_speed_show, "field 'airSpeedShow'", ImageView.class);
    target.tvSpeedShow = finder.findRequiredViewAsType(source, R.id.tv_speed_show, "field 'tvSpeedShow'", TextView.class);
    target.airConditionerContent = finder.findRequiredViewAsType(source, R.id.air_conditioner_content, "field 'airConditionerContent'", RelativeLayout.class);
    // The view is found once and used twice: castView checks it is an ImageView for the field, and
    // the same uncast View receives the listener. The description names both uses so a failed
    // lookup reports both.
    view = finder.findRequiredView(source, R.id.img_cold_mode, "field 'imgColdMode' and method 'onClick'");
    target.imgColdMode = finder.castView(view, R.id.img_cold_mode, "field 'imgColdMode'", ImageView.class);
    coldModeView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables
    // clicking after the previous one, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_wind_mode, "field 'imgWindMode' and method 'onClick'");
    target.imgWindMode = finder.castView(view, R.id.img_wind_mode, "field 'imgWindMode'", ImageView.class);
    windModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_speed_control, "field 'imgSpeedControl' and method 'onClick'");
    target.imgSpeedControl = finder.castView(view, R.id.img_speed_control, "field 'imgSpeedControl'", ImageView.class);
    speedControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onClick'");
    target.imgSwitch = finder.castView(view, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These seven views get only a field; no listener is attached to them.
    target.airConditioner = finder.findRequiredViewAsType(source, R.id.air_conditioner, "field 'airConditioner'", ImageView.class);
    target.airContditionerBlue = finder.findRequiredViewAsType(source, R.id.air_contditioner_blue, "field 'airContditionerBlue'", ImageView.class);
    target.airConditionerOpen = finder.findRequiredViewAsType(source, R.id.air_conditioner_open, "field 'airConditionerOpen'", ImageView.class);
    target.airConditionerClose = finder.findRequiredViewAsType(source, R.id.air_conditioner_close, "field 'airConditionerClose'", ImageView.class);
    target.rlyAirConditioner = finder.findRequiredViewAsType(source, R.id.rly_airConditioner, "field 'rlyAirConditioner'", RelativeLayout.class);
    target.airSceneBottom = finder.findRequiredViewAsType(source, R.id.air_scene_bottom, "field 'airSceneBottom'", FrameLayout.class);
    target.airGrainView = finder.findRequiredViewAsType(source, R.id.air_grain_view, "field 'airGrainView'", AirGrainView.class);
    // The temperature decrease and increase buttons share onClick with the mode and top-bar views,
    // so onClick has to branch on the clicked view's id.
    view = finder.findRequiredView(source, R.id.temperature_decrease, "field 'ibtDecrease' and method 'onClick'");
    target.ibtDecrease = finder.castView(view, R.id.temperature_decrease, "field 'ibtDecrease'", ImageButton.class);
    decreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.temperature_add, "field 'ibtAdd' and method 'onClick'");
    target.ibtAdd = finder.castView(view, R.id.temperature_add, "field 'ibtAdd'", ImageButton.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Top-bar views are bound only for their click; the activity gets no field for them, so
    // topLeftView and topRightView here are the only references this binding holds.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Runs once per instance; a second call throws because target is set to null at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the activity's references lets the views be released with the layout even if the
    // activity object itself stays alive.
    target.tvTemperature = null;
    target.tvInnerTemperature = null;
    target.airSpeedShow = null;
    target.tvSpeedShow = null;
    target.airConditionerContent = null;
    target.imgColdMode = null;
    target.imgWindMode = null;
    target.imgSpeedControl = null;
    target.imgSwitch = null;
    target.airConditioner = null;
    target.airContditionerBlue = null;
    target.airConditionerOpen = null;
    target.airConditionerClose = null;
    target.rlyAirConditioner = null;
    target.airSceneBottom = null;
    target.airGrainView = null;
    target.ibtDecrease = null;
    target.ibtAdd = null;

    // Each listener is removed because the anonymous listener holds the target; leaving it would
    // keep the activity reachable from the view.
    coldModeView.setOnClickListener(null);
    coldModeView = null;
    windModeView.setOnClickListener(null);
    windModeView = null;
    speedControlView.setOnClickListener(null);
    speedControlView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    decreaseView.setOnClickListener(null);
    decreaseView = null;
    addView.setOnClickListener(null);
    addView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    // Cleared last, so the guard above fires on any later call.
    this.target = null;
  }
}
