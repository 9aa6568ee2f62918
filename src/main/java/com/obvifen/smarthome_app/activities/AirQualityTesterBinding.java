/*
 * Connects AirQualityTesterActivity to its layout: readings, an indicator, a pager and a chart
 * become fields, and button taps are routed back to the activity. The constructor looks up each id
 * in the source and assigns typed fields. Five views get debounced click listeners: the three
 * period buttons call onViewClicked, and the two top-bar views call onHandleClick. Those five
 * views are kept in this object so unbind can remove their listeners after it nulls the activity's
 * fields. unbind is single-use, because it clears target and a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zensalia.library.charts.ChartView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AirQualityTesterBinding<T extends AirQualityTesterActivity> implements Unbinder {
  protected T target;

  private View viewAirtestDay;

  private View viewAirtestMonth;

  private View viewAirtestYear;

  private View viewBaseTopLeft;

  private View viewBaseTopRightImg;

  /**
   * Lookups run in order and throw when an id is missing or has the wrong type, so one bad layout
   * entry stops binding partway through.
   */
  public AirQualityTesterBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvFormaldehydeValue = finder.findRequiredViewAsType(source, R.id.tv_formaldehyde_value, "field 'tvFormaldehydeValue'", TextView.class);
    target.tvPm25Value = finder.findRequiredViewAsType(source, R.id.tv_pm25_value, "field 'tvPm25Value'", TextView.class);
    target.tvTvocValue = finder.findRequiredViewAsType(source, R.id.tv_tvoc_value, "field 'tvTvocValue'", TextView.class);
    target.tvTemp = finder.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvHumidity = finder.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvAqi = finder.findRequiredViewAsType(source, R.id.tv_aqi, "field 'tvAqi'", TextView.class);
    target.tvAqiLevel = finder.findRequiredViewAsType(source, R.id.tv_aqi_level, "field 'tvAqiLevel'", TextView.class);
    target.magicIndicator = finder.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.cvViewpager = finder.findRequiredViewAsType(source, R.id.cvViewpager, "field 'cvViewpager'", CustomerViewpager.class);
    // A period button needs both a typed field and a click route, so the view is fetched once
    // untyped, cast into the field, and the same instance is kept for unbind.
    view = finder.findRequiredView(source, R.id.btn_airtest_day, "field 'btnAirtestDay' and method 'onViewClicked'");
    target.btnAirtestDay = finder.castView(view, R.id.btn_airtest_day, "field 'btnAirtestDay'", Button.class);
    viewAirtestDay = view;
    // The day, month and year buttons all call onViewClicked with themselves as the argument, so
    // the activity must branch on the view's id to pick the period.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_airtest_month, "field 'btnAirtestMonth' and method 'onViewClicked'");
    target.btnAirtestMonth = finder.castView(view, R.id.btn_airtest_month, "field 'btnAirtestMonth'", Button.class);
    viewAirtestMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_airtest_year, "field 'btnAirtestYear' and method 'onViewClicked'");
    target.btnAirtestYear = finder.castView(view, R.id.btn_airtest_year, "field 'btnAirtestYear'", Button.class);
    viewAirtestYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvAirtest = finder.findRequiredViewAsType(source, R.id.cv_airtest, "field 'cvAirtest'", ChartView.class);
    // The top-bar views have no field in the activity; this binding holds the only reference to
    // them, which is needed to clear their listeners.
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
    // Guards against a second unbind, since after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFormaldehydeValue = null;
    target.tvPm25Value = null;
    target.tvTvocValue = null;
    target.tvTemp = null;
    target.tvHumidity = null;
    target.tvAqi = null;
    target.tvAqiLevel = null;
    target.magicIndicator = null;
    target.cvViewpager = null;
    target.btnAirtestDay = null;
    target.btnAirtestMonth = null;
    target.btnAirtestYear = null;
    target.cvAirtest = null;

    // Each listener is removed before its view reference is dropped, so the views stop pointing at
    // anonymous classes that capture the activity.
    viewAirtestDay.setOnClickListener(null);
    viewAirtestDay = null;
    viewAirtestMonth.setOnClickListener(null);
    viewAirtestMonth = null;
    viewAirtestYear.setOnClickListener(null);
    viewAirtestYear = null;
    viewBaseTopLeft.setOnClickListener(null);
    viewBaseTopLeft = null;
    viewBaseTopRightImg.setOnClickListener(null);
    viewBaseTopRightImg = null;

    this.target = null;
  }
}
