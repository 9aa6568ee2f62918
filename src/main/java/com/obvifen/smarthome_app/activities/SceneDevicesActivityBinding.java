/*
 * Finds six required views and stores five of them in the target activity's fields. The
 * selected-scene row, the delay text and the top-left view each get a debounced click listener.
 * All three pass the clicked view to the target's single onClick(View), so the target must tell
 * them apart by that view's id. The binder keeps these three views so unbind can detach exactly
 * their listeners. It then nulls the target's fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of SceneDevicesActivity (written from its @BindView and @OnClick).
 */
public class SceneDevicesActivityBinding<T extends SceneDevicesActivity> implements Unbinder {
  protected T target;

  private View selectedSceneView;
  private View tvSceneDeviceDelayView;
  private View baseTopLeftView;

  public SceneDevicesActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and castView checks that the view is a
    // LinearLayout before it is assigned.
    view = finder.findRequiredView(source, R.id.selected_scene, "field 'selectedScene' and method 'onClick'");
    target.selectedScene = finder.castView(view, R.id.selected_scene, "field 'selectedScene'", LinearLayout.class);
    selectedSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llcSceneDeviceTop = finder.findRequiredViewAsType(source, R.id.llc_scene_device_top, "field 'llcSceneDeviceTop'", LinearLayoutCompat.class);
    target.editSceneDeviceList = finder.findRequiredViewAsType(source, R.id.edit_scene_device_list, "field 'editSceneDeviceList'", ListView.class);
    view = finder.findRequiredView(source, R.id.tv_scene_device_delay, "field 'tvSceneDeviceDelay' and method 'onClick'");
    target.tvSceneDeviceDelay = finder.castView(view, R.id.tv_scene_device_delay, "field 'tvSceneDeviceDelay'", TextView.class);
    tvSceneDeviceDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    // The base_top_left view is only clicked, not stored on the target, so baseTopLeftView is the
    // only reference kept for unbind.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedScene = null;
    target.llcSceneDeviceTop = null;
    target.editSceneDeviceList = null;
    target.tvSceneDeviceDelay = null;
    target.viewStub = null;
    selectedSceneView.setOnClickListener(null);
    selectedSceneView = null;
    tvSceneDeviceDelayView.setOnClickListener(null);
    tvSceneDeviceDelayView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    // The target is nulled after every listener is cleared, so the null check at the top rejects
    // any later call.
    this.target = null;
  }
}
