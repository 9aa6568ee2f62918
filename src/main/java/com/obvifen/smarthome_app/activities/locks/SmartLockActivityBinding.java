/*
 * Connects the smart lock screen's views to fields on the activity and sends taps on five views to
 * the activity's onViewClicked. The constructor looks each view up by id through the finder and
 * stores the display views on the target. It also keeps its own references to the clickable views
 * so unbind can detach their listeners later. unbind clears the target's fields, removes every
 * listener the constructor installed and drops the target; it may run once, and a second call
 * throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.FanshapedView;

/**
 * 智能门锁
 */
public class SmartLockActivityBinding<T extends SmartLockActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the four view fields below serve
   * the same purpose.
   */
  private View lockLogView;

  private View topLeftView;

  private View topRightView;

  private View manageView;

  private View lockOpenView;

  public SmartLockActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivLockLoading = finder.findRequiredViewAsType(source, R.id.iv_lock_loading, "field 'ivLockLoading'", ImageView.class);
    // This view is both a field and a click source, so it is looked up once as a plain View and
    // then cast for the field.
    view = finder.findRequiredView(source, R.id.tv_lock_log, "field 'tvLockLog' and method 'onViewClicked'");
    target.tvLockLog = finder.castView(view, R.id.tv_lock_log, "field 'tvLockLog'", TextView.class);
    lockLogView = view;
    // A debouncing listener ignores a tap that arrives before the previous tap's handling has been
    // reset, so a rapid double tap on any of these views reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvBattery = finder.findRequiredViewAsType(source, R.id.tv_lock_battery, "field 'tvBattery'", TextView.class);
    target.fvBattery = finder.findRequiredViewAsType(source, R.id.fv_battery, "field 'fvBattery'", FanshapedView.class);
    target.ivBattery = finder.findRequiredViewAsType(source, R.id.iv_lock_battery, "field 'ivBattery'", ImageView.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_goto_manage, "method 'onViewClicked'");
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lock_open, "method 'onViewClicked'");
    lockOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivLockLoading = null;
    target.tvLockLog = null;
    target.tvBattery = null;
    target.fvBattery = null;
    target.ivBattery = null;

    // Removing the listeners breaks the link from each view back to the target through the
    // anonymous classes.
    lockLogView.setOnClickListener(null);
    lockLogView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    manageView.setOnClickListener(null);
    manageView = null;
    lockOpenView.setOnClickListener(null);
    lockOpenView = null;

    // Done last, because the null check at the top of unbind relies on it.
    this.target = null;
  }
}
