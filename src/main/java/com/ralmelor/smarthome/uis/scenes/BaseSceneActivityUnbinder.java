/*
 * Looks up the scene screen's title, right-hand text and image buttons, view stub, list,
 * effect-time text and effect frame in the given source. It stores them on the target activity and
 * sends clicks on four views to the target's onViewClicked. The constructor does all binding at
 * once. unbind later nulls the same target fields, detaches each click listener it set and drops
 * the target, so it may succeed only once per instance.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class BaseSceneActivityUnbinder<T extends BaseSceneActivity> implements Unbinder {
  protected T target;

  /**
   * Views that got click listeners are kept here so unbind can remove those listeners; the back
   * button has no target field, so this is its only reference.
   */
  private View topAcivBackView;
  private View topActvRightView;
  private View topAcivRightView;
  private View flSceneBaseEffectView;

  public BaseSceneActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    View view;
    // findRequiredView and castView are called separately so the same untyped view can be stored
    // on the target and also given a listener.
    view = finder.findRequiredView(source, R.id.top_actv_right, "field 'topActvRight' and method 'onViewClicked'");
    target.topActvRight = finder.castView(view, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
    topActvRightView = view;
    // The debouncing listener passes the clicked view to onViewClicked, so the target can tell the
    // four clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_aciv_right, "field 'topAcivRight' and method 'onViewClicked'");
    target.topAcivRight = finder.castView(view, R.id.top_aciv_right, "field 'topAcivRight'", AppCompatImageView.class);
    topAcivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vsubSceneDetail = finder.findRequiredViewAsType(source, R.id.vsub_scene_detail, "field 'vsubSceneDetail'", ViewStub.class);
    target.rvSceneDetail = finder.findRequiredViewAsType(source, R.id.rv_scene_detail, "field 'rvSceneDetail'", RecyclerView.class);
    target.actvSceneEffectTime = finder.findRequiredViewAsType(source, R.id.actv_scene_effect_time, "field 'actvSceneEffectTime'", AppCompatTextView.class);
    view = finder.findRequiredView(source, R.id.fl_scene_base_effect, "field 'flSceneBaseEffect' and method 'onViewClicked'");
    target.flSceneBaseEffect = finder.castView(view, R.id.fl_scene_base_effect, "field 'flSceneBaseEffect'", FrameLayout.class);
    flSceneBaseEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is only given a listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    topAcivBackView = view;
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
    // A second call finds target already null and throws instead of reaching the listener views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.topActvRight = null;
    target.topAcivRight = null;
    target.vsubSceneDetail = null;
    target.rvSceneDetail = null;
    target.actvSceneEffectTime = null;
    target.flSceneBaseEffect = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // an anonymous class that captures the target.
    topActvRightView.setOnClickListener(null);
    topActvRightView = null;
    topAcivRightView.setOnClickListener(null);
    topAcivRightView = null;
    flSceneBaseEffectView.setOnClickListener(null);
    flSceneBaseEffectView = null;
    topAcivBackView.setOnClickListener(null);
    topAcivBackView = null;

    // Clearing target last marks this binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
