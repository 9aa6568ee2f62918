/*
 * Binds an EzvizFrameLayout's view fields to views found by resource id in a source object, and
 * sends clicks on two of those views to the target's onViewClicked. The constructor does all
 * lookups and attaches the click listeners; unbind reverses this by nulling the fields and
 * detaching the listeners. unbind may run only once per binder, because it clears the target
 * reference it checks.
 */
package com.obvifen.smarthome_app.widgets;

import android.support.v7.widget.AppCompatTextView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class EzvizFrameLayoutBinder<T extends EzvizFrameLayout> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach their click listeners; the item layout view has no matching
   * field on the target.
   */
  private View cameraResumeView;
  private View itemLayoutView;

  public EzvizFrameLayoutBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails on a missing or wrongly typed view, and the quoted text names the
    // field in that error.
    target.svCamera = finder.findRequiredViewAsType(source, R.id.sv_camera, "field 'svCamera'", SurfaceView.class);
    target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.actvCameraHint = finder.findRequiredViewAsType(source, R.id.actv_camera_hint, "field 'actvCameraHint'", AppCompatTextView.class);
    target.llCameraHint = finder.findRequiredViewAsType(source, R.id.ll_camera_hint, "field 'llCameraHint'", LinearLayout.class);
    // One lookup serves both the field and the listener, so castView then checks the type
    // separately.
    View view = finder.findRequiredView(source, R.id.iv_camera_resume, "field 'ivCameraResume' and method 'onViewClicked'");
    target.ivCameraResume = finder.castView(view, R.id.iv_camera_resume, "field 'ivCameraResume'", ImageView.class);
    cameraResumeView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStream = finder.findRequiredViewAsType(source, R.id.tv_stream, "field 'tvStream'", TextView.class);
    target.tvStreamCircle = finder.findRequiredViewAsType(source, R.id.tv_stream_circle, "field 'tvStreamCircle'", TextView.class);
    target.ivDirectLeft = finder.findRequiredViewAsType(source, R.id.iv_direct_left, "field 'ivDirectLeft'", ImageView.class);
    target.ivDirectTop = finder.findRequiredViewAsType(source, R.id.iv_direct_top, "field 'ivDirectTop'", ImageView.class);
    target.ivDirectRight = finder.findRequiredViewAsType(source, R.id.iv_direct_right, "field 'ivDirectRight'", ImageView.class);
    target.ivDirectDown = finder.findRequiredViewAsType(source, R.id.iv_direct_down, "field 'ivDirectDown'", ImageView.class);
    target.vBorder = finder.findRequiredView(source, R.id.v_border, "field 'vBorder'");
    target.tvTalkRecord = finder.findRequiredViewAsType(source, R.id.tv_talk_record, "field 'tvTalkRecord'", TextView.class);
    target.cmTalkRecord = finder.findRequiredViewAsType(source, R.id.cm_talk_record, "field 'cmTalkRecord'", Chronometer.class);
    // Both listeners call the same onViewClicked, which must tell the resume icon and the whole
    // item apart by the view it receives.
    view = finder.findRequiredView(source, R.id.ezviz_item_layout, "method 'onViewClicked'");
    itemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled below and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svCamera = null;
    target.pbLoading = null;
    target.actvCameraHint = null;
    target.llCameraHint = null;
    target.ivCameraResume = null;
    target.tvStream = null;
    target.tvStreamCircle = null;
    target.ivDirectLeft = null;
    target.ivDirectTop = null;
    target.ivDirectRight = null;
    target.ivDirectDown = null;
    target.vBorder = null;
    target.tvTalkRecord = null;
    target.cmTalkRecord = null;

    // Removing the listeners drops the anonymous classes' hold on the target, so the views no
    // longer keep it reachable.
    cameraResumeView.setOnClickListener(null);
    cameraResumeView = null;
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;

    this.target = null;
  }
}
