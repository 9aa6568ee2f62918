/*
 * Binds the device update screen. The progress view, prepare and update layouts, version, status
 * and description texts, and a background image go into activity fields. The start-update and
 * top-left views both call `onHandleClick`. `unbind` nulls the ten activity fields, removes both
 * listeners and then `target`, after which another call throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.CircleProgressView;

public class UpdateDeviceActivityBinding<T extends UpdateDeviceActivity> implements Unbinder {
  protected T target;

  private View startUpdateView;

  private View baseTopLeftView;

  public UpdateDeviceActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // `circleProgressbar` is cast to the app's `CircleProgressView`. Like every required lookup
    // here, it throws if the id is missing or the class differs, naming the quoted field.
    target.circleProgressbar = finder.findRequiredViewAsType(source, R.id.circleProgressbar, "field 'circleProgressbar'", CircleProgressView.class);
    target.llyUpdate = finder.findRequiredViewAsType(source, R.id.lly_update, "field 'llyUpdate'", LinearLayout.class);
    target.tvOldVersion = finder.findRequiredViewAsType(source, R.id.tv_old_version, "field 'tvOldVersion'", TextView.class);
    target.tvNewVersion = finder.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.updateFeature = finder.findRequiredViewAsType(source, R.id.update_feature, "field 'updateFeature'", TextView.class);
    target.llyPrepare = finder.findRequiredViewAsType(source, R.id.lly_prepare, "field 'llyPrepare'", LinearLayout.class);
    View view;
    // The start view is fetched once as a View and cast to `RoundTextView` for the activity field.
    // It is kept in `startUpdateView` so its listener can be removed after that field is nulled.
    view = finder.findRequiredView(source, R.id.start_update, "field 'startUpdate' and method 'onHandleClick'");
    target.startUpdate = finder.castView(view, R.id.start_update, "field 'startUpdate'", RoundTextView.class);
    startUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    target.tvUpdateStatus = finder.findRequiredViewAsType(source, R.id.tv_update_status, "field 'tvUpdateStatus'", TextView.class);
    target.updateDes = finder.findRequiredViewAsType(source, R.id.update_des, "field 'updateDes'", TextView.class);
    target.greenBg = finder.findRequiredViewAsType(source, R.id.green_bg, "field 'greenBg'", ImageView.class);
    // Both clicks go to `onHandleClick`, which must branch on the view. The debouncing listener
    // skips a second click that arrives before its re-enable post on the main thread.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleProgressbar = null;
    target.llyUpdate = null;
    target.tvOldVersion = null;
    target.tvNewVersion = null;
    target.updateFeature = null;
    target.llyPrepare = null;
    target.startUpdate = null;
    target.tvUpdateStatus = null;
    target.updateDes = null;
    target.greenBg = null;

    // Detaching the listeners drops the handlers that hold the activity, so views that outlive it
    // do not keep it reachable.
    startUpdateView.setOnClickListener(null);
    startUpdateView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
