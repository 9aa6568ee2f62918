/*
 * Binds the camera settings screen to an EzvizSettingActivity. The constructor fills three fields
 * (a layout and the voice and light switches) from required view lookups. It routes clicks on the
 * top-left, SD and rate views to the target's single onViewClicked, which must tell them apart by
 * view id. The three clickable views are kept here only so unbind can detach their listeners.
 * unbind clears the fields, the listeners and then the target, so calling it again finds the
 * target null and throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;

public class EzvizSettingActivityBinding<T extends EzvizSettingActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  private View searchSdView;

  private View rateView;

  public EzvizSettingActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.llcEzvizSetting = finder.findRequiredViewAsType(source, R.id.llc_ezviz_setting, "field 'llcEzvizSetting'", LinearLayoutCompat.class);
    target.sbEzvizVoice = finder.findRequiredViewAsType(source, R.id.sb_ezviz_voice, "field 'sbEzvizVoice'", SwitchButton.class);
    target.sbEzvizLight = finder.findRequiredViewAsType(source, R.id.sb_ezviz_light, "field 'sbEzvizLight'", SwitchButton.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The local view variable is reused for each lookup, so each field assignment must come before
    // the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.tv_ezviz_setting_sd, "method 'onViewClicked'");
    searchSdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ezviz_setting_rate, "method 'onViewClicked'");
    rateView = view;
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

    target.llcEzvizSetting = null;
    target.sbEzvizVoice = null;
    target.sbEzvizLight = null;

    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    searchSdView.setOnClickListener(null);
    searchSdView = null;
    rateView.setOnClickListener(null);
    rateView = null;

    this.target = null;
  }
}
