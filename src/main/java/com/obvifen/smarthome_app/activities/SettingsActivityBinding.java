/*
 * Wires four views of the settings screen to the activity's `onHandleClick`, which must branch on
 * the clicked view since all four share it. No activity fields are set, so the binding keeps the
 * views only to detach their listeners in `unbind`, which may run once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SettingsActivityBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  private View msgSettingView;

  private View modifyPasswordView;

  private View getOutView;

  public SettingsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is absent, putting the quoted method name in the
    // message. The debouncing listener suppresses a second click that arrives before its re-enable
    // post runs.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_msg_setting, "method 'onHandleClick'");
    msgSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_modify_password, "method 'onHandleClick'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rtv_getout, "method 'onHandleClick'");
    getOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is checked directly because there are no activity fields to clear. After
    // `this.target = null` below, a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    msgSettingView.setOnClickListener(null);
    msgSettingView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    getOutView.setOnClickListener(null);
    getOutView = null;

    this.target = null;
  }
}
