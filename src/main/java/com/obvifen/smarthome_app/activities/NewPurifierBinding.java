/*
 * Binds the NewPurifierActivity layout: nineteen views go straight into the activity's fields, and
 * two top-bar views get debounced listeners that both call target.onClick. All lookups happen in
 * the constructor through ButterKnife's Finder, which throws with the quoted description if a view
 * is missing, and a view of the wrong type fails the cast the same way. unbind nulls the nineteen
 * fields, detaches the two listeners and clears the target, after which the instance can't be
 * unbound again.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ogaclejapan.arclayout.ArcLayout;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

public class NewPurifierBinding<T extends NewPurifierActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach its listener; the activity has no field for this view.
   */
  private View topLeftView;

  private View topRightView;

  public NewPurifierBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // ArcLayout, NewPickSeekBarView and CleverRecyclerView are looked up the same way as platform
    // widgets; the class argument only sets the type the view is cast to.
    target.arcLayout = finder.findRequiredViewAsType(source, R.id.arc_layout, "field 'arcLayout'", ArcLayout.class);
    target.openCircle = finder.findRequiredViewAsType(source, R.id.open_circle, "field 'openCircle'", ImageView.class);
    target.tvSpeedRight = finder.findRequiredViewAsType(source, R.id.tv_speed_right, "field 'tvSpeedRight'", TextView.class);
    target.tvPm25Value = finder.findRequiredViewAsType(source, R.id.tv_pm25_value, "field 'tvPm25Value'", TextView.class);
    target.tvFilterElement = finder.findRequiredViewAsType(source, R.id.tv_filter_element, "field 'tvFilterElement'", TextView.class);
    target.layoutHouseData = finder.findRequiredViewAsType(source, R.id.layout_house_data, "field 'layoutHouseData'", RelativeLayout.class);
    target.tvTemperature = finder.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvHummity = finder.findRequiredViewAsType(source, R.id.tv_hummity, "field 'tvHummity'", TextView.class);
    target.seekbarSpeed = finder.findRequiredViewAsType(source, R.id.seekbar_speed, "field 'seekbarSpeed'", NewPickSeekBarView.class);
    target.seekbarTimer = finder.findRequiredViewAsType(source, R.id.seekbar_timer, "field 'seekbarTimer'", NewPickSeekBarView.class);
    target.cleverRecyclerView = finder.findRequiredViewAsType(source, R.id.clever_recycler_view, "field 'cleverRecyclerView'", CleverRecyclerView.class);
    target.tvSpeed = finder.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvSpeedLeft = finder.findRequiredViewAsType(source, R.id.tv_speed_left, "field 'tvSpeedLeft'", TextView.class);
    target.layoutPm25 = finder.findRequiredViewAsType(source, R.id.layout_pm25, "field 'layoutPm25'", LinearLayout.class);
    // Bound with findRequiredView and no cast, so centerHorizontalLine is typed as a plain View
    // and any view class under that id is accepted.
    target.centerHorizontalLine = finder.findRequiredView(source, R.id.center_horizontal_line, "field 'centerHorizontalLine'");
    target.rlySpeed = finder.findRequiredViewAsType(source, R.id.rly_speed, "field 'rlySpeed'", RelativeLayout.class);
    target.rlyTimer = finder.findRequiredViewAsType(source, R.id.rly_timer, "field 'rlyTimer'", RelativeLayout.class);
    target.tvMaxTimeValue = finder.findRequiredViewAsType(source, R.id.tv_max_time_value, "field 'tvMaxTimeValue'", TextView.class);
    target.tvAirQa = finder.findRequiredViewAsType(source, R.id.tv_air_qa, "field 'tvAirQa'", TextView.class);
    // Both top-bar views call onClick with nothing but the clicked view, so the activity can tell
    // them apart only by its id.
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
    // The null check makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Field order matches the constructor; a field added there needs a matching null here or the
    // activity keeps that view after unbind.
    target.arcLayout = null;
    target.openCircle = null;
    target.tvSpeedRight = null;
    target.tvPm25Value = null;
    target.tvFilterElement = null;
    target.layoutHouseData = null;
    target.tvTemperature = null;
    target.tvHummity = null;
    target.seekbarSpeed = null;
    target.seekbarTimer = null;
    target.cleverRecyclerView = null;
    target.tvSpeed = null;
    target.tvSpeedLeft = null;
    target.layoutPm25 = null;
    target.centerHorizontalLine = null;
    target.rlySpeed = null;
    target.rlyTimer = null;
    target.tvMaxTimeValue = null;
    target.tvAirQa = null;

    // Listeners are removed after the fields are nulled, which works because the views are reached
    // through this object's own fields, not the target's.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}
