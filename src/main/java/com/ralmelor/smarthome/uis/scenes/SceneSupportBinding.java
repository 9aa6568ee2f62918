/*
 * Looks up six views of a SceneSupportActivity layout and stores them in the activity's fields:
 * the back image, the title, a ViewStub, a RecyclerView, a CoordinatorLayout and the
 * actv_none_device text. No click listeners are set, so the class keeps no views of its own.
 * unbind only nulls those six fields and then target.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneSupportBinding<T extends SceneSupportActivity> implements Unbinder {
  protected T target;

  /**
   * target need not be final here because no listener captures it.
   */
  public SceneSupportBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup also checks the view's class, so a view of another type under one of these ids
    // makes construction fail.
    target.topAcivBack = finder.findRequiredViewAsType(source, R.id.top_aciv_back, "field 'topAcivBack'", AppCompatImageView.class);
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.vsubSceneDetail = finder.findRequiredViewAsType(source, R.id.vsub_scene_detail, "field 'vsubSceneDetail'", ViewStub.class);
    target.rvSceneDetail = finder.findRequiredViewAsType(source, R.id.rv_scene_detail, "field 'rvSceneDetail'", RecyclerView.class);
    target.clSceneBaseDetail = finder.findRequiredViewAsType(source, R.id.cl_scene_base_detail, "field 'clSceneBaseDetail'", CoordinatorLayout.class);
    target.actvNoneDevice = finder.findRequiredViewAsType(source, R.id.actv_none_device, "field 'actvNoneDevice'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // With no view fields to dereference, a second call would otherwise just null the fields
    // again; this check makes a repeated unbind throw instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topAcivBack = null;
    target.topActvTitle = null;
    target.vsubSceneDetail = null;
    target.rvSceneDetail = null;
    target.clSceneBaseDetail = null;
    target.actvNoneDevice = null;

    this.target = null;
  }
}
