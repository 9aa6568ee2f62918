/*
 * Binds the light-control screen's image, pendant view, two NewPickSeekBarView bars and their
 * container layouts into a LightSwitchActivity. It also routes three views' clicks to the
 * activity's onClick(v). Two of those views, base_top_left and base_top_right_img, get a listener
 * but no activity field. Their private fields here are therefore the only handle unbind has to
 * detach them.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;
import com.obvifen.smarthome_app.widgets.PendantView;

public class LightSwitchActivityBinder<T extends LightSwitchActivity> implements Unbinder {
  protected T target;

  private View openView;

  private View topLeftView;

  private View topRightImgView;

  /**
   * Target is final because the three click listeners capture it; each lookup throws if its id is
   * absent from the layout.
   */
  public LightSwitchActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.imgSunshine = finder.findRequiredViewAsType(source, R.id.img_sunshine, "field 'imgSunshine'", ImageView.class);
    target.lightPendantview = finder.findRequiredViewAsType(source, R.id.light_pendantview, "field 'lightPendantview'", PendantView.class);
    target.barBrightness = finder.findRequiredViewAsType(source, R.id.bar_brightness, "field 'barBrightness'", NewPickSeekBarView.class);
    target.layoutBarBrightness = finder.findRequiredViewAsType(source, R.id.layout_bar_brightness, "field 'layoutBarBrightness'", RelativeLayout.class);
    target.barWarm = finder.findRequiredViewAsType(source, R.id.bar_warm, "field 'barWarm'", NewPickSeekBarView.class);
    target.layoutBarWarm = finder.findRequiredViewAsType(source, R.id.layout_bar_warm, "field 'layoutBarWarm'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onClick'");
    target.ivOpen = finder.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same onClick(v), so the activity must switch on v's id.
        target.onClick(v);
      }
    });
    // The description names only a method, so no activity field is set. topLeftView is the sole
    // reference kept for unbind.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like base_top_left, this view is bound only for its click, and topRightImgView keeps it for
    // unbind.
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onClick'");
    topRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgSunshine = null;
    target.lightPendantview = null;
    target.barBrightness = null;
    target.layoutBarBrightness = null;
    target.barWarm = null;
    target.layoutBarWarm = null;
    target.ivOpen = null;

    // Detaching uses the private fields, since ivOpen was nulled above and the two top-bar views
    // never had activity fields.
    openView.setOnClickListener(null);
    openView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightImgView.setOnClickListener(null);
    topRightImgView = null;

    this.target = null;
  }
}
