/*
 * Binds the SD-card settings screen's views to an EzvizSDSettingActivity and later undoes that
 * binding. The constructor fills five of the target's fields with views found by id through the
 * Finder. It also routes clicks on the SD-state button and on the top-left view to the target's
 * single onViewClicked, using debouncing listeners, and keeps both clickable views itself so
 * unbind can detach them. unbind must run once, after construction: it nulls the fields, removes
 * both listeners and drops the target, and a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;

public class EzvizSDSettingActivityBinding<T extends EzvizSDSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear its click listener; the target keeps the same view cast to
   * RoundTextView.
   */
  private View rtvEzvizSdState;

  private View baseTopLeftView;

  public EzvizSDSettingActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvEzvizSdState = finder.findRequiredViewAsType(source, R.id.tv_ezviz_sd_state, "field 'tvEzvizSdState'", TextView.class);
    target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // Looked up once as a plain View so the same instance serves both the typed field and the
    // click listener.
    view = finder.findRequiredView(source, R.id.rtv_ezviz_sd_state, "field 'rtvEzvizSdState' and method 'onViewClicked'");
    target.rtvEzvizSdState = finder.castView(view, R.id.rtv_ezviz_sd_state, "field 'rtvEzvizSdState'", RoundTextView.class);
    rtvEzvizSdState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbEzvizFullday = finder.findRequiredViewAsType(source, R.id.sb_ezviz_fullday, "field 'sbEzvizFullday'", SwitchButton.class);
    target.llEzvizRecordFullday = finder.findRequiredViewAsType(source, R.id.ll_ezviz_record_fullday, "field 'llEzvizRecordFullday'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    baseTopLeftView = view;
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

    target.tvEzvizSdState = null;
    target.ivArrow = null;
    target.rtvEzvizSdState = null;
    target.sbEzvizFullday = null;
    target.llEzvizRecordFullday = null;

    rtvEzvizSdState.setOnClickListener(null);
    rtvEzvizSdState = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
