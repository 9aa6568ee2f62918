/*
 * Binds an activity of type T. The constructor fills eight target view fields, including a
 * CircularProgressView and two CircularImageShadowView instances, and attaches debounced listeners
 * to three views that all call target.onViewClicked. The rv_feeder_center view is both the
 * rvCenter field and a click source, so it is found once and its raw reference kept for unbind.
 * The top-left and top-right image views are click-only. unbind nulls the fields, removes the
 * listeners and drops the target, and may run only once.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.zensalia.waveviews.circulars.CircularImageShadowView;
import com.zensalia.waveviews.circulars.CircularProgressView;
import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class FeederActivityBinding<T extends FeederActivity> implements Unbinder {
  protected T target;

  private View centerView;

  private View topLeftView;

  private View topRightImgView;

  public FeederActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both bindings; the description names the field and the handler, so a
    // missing view reports both.
    view = finder.findRequiredView(source, R.id.rv_feeder_center, "field 'rvCenter' and method 'onViewClicked'");
    // castView throws unless the view is a RelativeLayout.
    target.rvCenter = finder.castView(view, R.id.rv_feeder_center, "field 'rvCenter'", RelativeLayout.class);
    centerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    // The following seven fields have no listeners. cisvPlay and acivPlay come from different ids,
    // as do cisvTalk and acivTalk.
    target.cpvFeeder = finder.findRequiredViewAsType(source, R.id.cpv_feeder, "field 'cpvFeeder'", CircularProgressView.class);
    target.actvRation = finder.findRequiredViewAsType(source, R.id.actv_feeder_ration, "field 'actvRation'", AppCompatTextView.class);
    target.cisvPlay = finder.findRequiredViewAsType(source, R.id.cisv_feeder_play, "field 'cisvPlay'", CircularImageShadowView.class);
    target.cisvTalk = finder.findRequiredViewAsType(source, R.id.cisv_feeder_talk, "field 'cisvTalk'", CircularImageShadowView.class);
    target.acivPlay = finder.findRequiredViewAsType(source, R.id.aciv_feeder_play, "field 'acivPlay'", AppCompatImageView.class);
    target.acivTalk = finder.findRequiredViewAsType(source, R.id.aciv_feeder_talk, "field 'acivTalk'", AppCompatImageView.class);
    target.actvTalk = finder.findRequiredViewAsType(source, R.id.actv_feeder_talk, "field 'actvTalk'", AppCompatTextView.class);
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the top-left view, this one has no target field, so the private reference is the only
    // way unbind can reach it.
    topRightImgView = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    topRightImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCenter = null;
    target.cpvFeeder = null;
    target.actvRation = null;
    target.cisvPlay = null;
    target.cisvTalk = null;
    target.acivPlay = null;
    target.acivTalk = null;
    target.actvTalk = null;
    // Listeners are detached after all target fields are cleared; centerView still points at the
    // same view as the nulled rvCenter.
    centerView.setOnClickListener(null);
    centerView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightImgView.setOnClickListener(null);
    topRightImgView = null;

    target = null;
  }
}
