/*
 * Connects the smart panel screen's layout to its activity. Six display views, including the pager
 * and its indicator, go into activity fields, and three clickable views all call `onViewClicked`.
 * `unbind` reverses this in order: activity fields first, then listeners, then `target`. A null
 * `target` makes a second call throw.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;

public class SmartPanelActivityBinding<T extends SmartPanelActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  private View baseTopRightImgView;

  private View pmTempView;

  public SmartPanelActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups throw when the id is missing or the view cannot be cast, using the quoted
    // field name in the message. `pageindicator` and `vpSmartPanel` are cast to the app's own
    // widget classes, so the layout must use those classes.
    target.ivSmartPanelAlarm = finder.findRequiredViewAsType(source, R.id.iv_smart_panel_alarm, "field 'ivSmartPanelAlarm'", ImageView.class);
    target.ivSmartPanelPower = finder.findRequiredViewAsType(source, R.id.iv_smart_panel_power, "field 'ivSmartPanelPower'", ImageView.class);
    target.pageindicator = finder.findRequiredViewAsType(source, R.id.pageindicator, "field 'pageindicator'", ViewPagerIndicator.class);
    target.tvSmartPanelTemp = finder.findRequiredViewAsType(source, R.id.tv_smart_panel_temp, "field 'tvSmartPanelTemp'", TextView.class);
    target.tvSmartPanelPm25 = finder.findRequiredViewAsType(source, R.id.tv_smart_panel_pm25, "field 'tvSmartPanelPm25'", TextView.class);
    target.vpSmartPanel = finder.findRequiredViewAsType(source, R.id.vp_smart_panel, "field 'vpSmartPanel'", CustomerViewpager.class);
    View view;
    // All three handlers share `onViewClicked`, which has to branch on the view's id. The
    // debouncing listener ignores a second click that arrives before its re-enable post runs on
    // the main thread.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    baseTopRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no activity field, so only `pmTempView` keeps it for unbinding.
    view = finder.findRequiredView(source, R.id.ll_smart_pm_temp, "method 'onViewClicked'");
    pmTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSmartPanelAlarm = null;
    target.ivSmartPanelPower = null;
    target.pageindicator = null;
    target.tvSmartPanelTemp = null;
    target.tvSmartPanelPm25 = null;
    target.vpSmartPanel = null;

    // Detaching the listeners drops the anonymous handlers that hold the activity.
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;
    pmTempView.setOnClickListener(null);
    pmTempView = null;

    this.target = null;
  }
}
