/*
 * Binds the chart screen's temperature and PM2.5 sections: summary text views, two `ChartView`s
 * and two groups of day/month/year buttons go into activity fields. The three temperature buttons
 * share `onTempClicked` and the three PM2.5 buttons share `onPm25Clicked`, so each handler must
 * pick the range from the view it receives. The top-left view calls `onFinishClicked` with no
 * arguments. `unbind` clears the eleven activity fields, removes the seven click listeners and
 * nulls `target`, and it may run only once.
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

public class SmartPanelChartActivityBinding<T extends SmartPanelChartActivity> implements Unbinder {
  protected T target;

  private View tempDayView;

  private View tempMonthView;

  private View tempYearView;

  private View pm25DayView;

  private View pm25MonthView;

  private View pm25YearView;

  private View baseTopLeftView;

  public SmartPanelChartActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another class, naming the
    // quoted field. Fields set before such a failure stay assigned.
    target.tvTempMax = finder.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.tvTempAvg = finder.findRequiredViewAsType(source, R.id.tv_temp_avg, "field 'tvTempAvg'", TextView.class);
    target.tvTempMin = finder.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    View view;
    // A button that is both a field and a click source is looked up once as a View and cast for
    // the activity field. It is also kept in `tempDayView` so `unbind` can remove its listener
    // after the field is nulled.
    view = finder.findRequiredView(source, R.id.btn_temp_day, "field 'btnTempDay' and method 'onTempClicked'");
    target.btnTempDay = finder.castView(view, R.id.btn_temp_day, "field 'btnTempDay'", Button.class);
    tempDayView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before its re-enable post
    // runs on the main thread, so rapid repeated taps produce one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTempClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_temp_month, "field 'btnTempMonth' and method 'onTempClicked'");
    target.btnTempMonth = finder.castView(view, R.id.btn_temp_month, "field 'btnTempMonth'", Button.class);
    tempMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTempClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_temp_year, "field 'btnTempYear' and method 'onTempClicked'");
    target.btnTempYear = finder.castView(view, R.id.btn_temp_year, "field 'btnTempYear'", Button.class);
    tempYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTempClicked(v);
      }
    });
    target.cvTemp = finder.findRequiredViewAsType(source, R.id.cv_temp, "field 'cvTemp'", ChartView.class);
    // The PM2.5 buttons repeat the temperature pattern but report to `onPm25Clicked`, so a PM2.5
    // tap never reaches `onTempClicked`.
    view = finder.findRequiredView(source, R.id.btn_pm25_day, "field 'btnPm25Day' and method 'onPm25Clicked'");
    target.btnPm25Day = finder.castView(view, R.id.btn_pm25_day, "field 'btnPm25Day'", Button.class);
    pm25DayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPm25Clicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pm25_month, "field 'btnPm25Month' and method 'onPm25Clicked'");
    target.btnPm25Month = finder.castView(view, R.id.btn_pm25_month, "field 'btnPm25Month'", Button.class);
    pm25MonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPm25Clicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pm25_year, "field 'btnPm25Year' and method 'onPm25Clicked'");
    target.btnPm25Year = finder.castView(view, R.id.btn_pm25_year, "field 'btnPm25Year'", Button.class);
    pm25YearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPm25Clicked(v);
      }
    });
    target.cvPm25 = finder.findRequiredViewAsType(source, R.id.cv_pm25, "field 'cvPm25'", ChartView.class);
    // No view is passed because `onFinishClicked` takes none. The view has no activity field, so
    // `baseTopLeftView` is its only reference.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onFinishClicked'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTempMax = null;
    target.tvTempAvg = null;
    target.tvTempMin = null;
    target.btnTempDay = null;
    target.btnTempMonth = null;
    target.btnTempYear = null;
    target.cvTemp = null;
    target.btnPm25Day = null;
    target.btnPm25Month = null;
    target.btnPm25Year = null;
    target.cvPm25 = null;

    // The private view fields are needed here because the matching activity fields were already
    // nulled above. Removing the listeners releases the handlers that capture the activity.
    tempDayView.setOnClickListener(null);
    tempDayView = null;
    tempMonthView.setOnClickListener(null);
    tempMonthView = null;
    tempYearView.setOnClickListener(null);
    tempYearView = null;
    pm25DayView.setOnClickListener(null);
    pm25DayView = null;
    pm25MonthView.setOnClickListener(null);
    pm25MonthView = null;
    pm25YearView.setOnClickListener(null);
    pm25YearView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
