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

/**
 * Binds the SD-card settings views into the activity's fields and sends clicks from the state
 * button and top-left view to onViewClicked. Unbind reverses this once.
 */
public class OblatixSDSettingActivityBinding<T extends OblatixSDSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the state button's click listener.
   */
  private View rtvOblatixSdState;

  private View baseTopLeftView;

  public OblatixSDSettingActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvOblatixSdState = finder.findRequiredViewAsType(source, R.id.tv_oblatix_sd_state, "field 'tvOblatixSdState'", TextView.class);
    target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // Looked up as a plain View first because the same view is both cast into a field and given a
    // click listener.
    view = finder.findRequiredView(source, R.id.rtv_oblatix_sd_state, "field 'rtvOblatixSdState' and method 'onViewClicked'");
    target.rtvOblatixSdState = finder.castView(view, R.id.rtv_oblatix_sd_state, "field 'rtvOblatixSdState'", RoundTextView.class);
    rtvOblatixSdState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbOblatixFullday = finder.findRequiredViewAsType(source, R.id.sb_oblatix_fullday, "field 'sbOblatixFullday'", SwitchButton.class);
    target.llOblatixRecordFullday = finder.findRequiredViewAsType(source, R.id.ll_oblatix_record_fullday, "field 'llOblatixRecordFullday'", LinearLayout.class);
    // Only the click is bound here; the top-left view has no field on the activity.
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
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOblatixSdState = null;
    target.ivArrow = null;
    target.rtvOblatixSdState = null;
    target.sbOblatixFullday = null;
    target.llOblatixRecordFullday = null;

    rtvOblatixSdState.setOnClickListener(null);
    rtvOblatixSdState = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
