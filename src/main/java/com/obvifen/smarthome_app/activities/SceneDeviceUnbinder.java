/*
 * Finds five required views through the Finder and stores each in a field of the target activity.
 * It also puts a debounced click listener on the top-left view, which calls the target's
 * no-argument onClick. The binder keeps the top-left view so unbind can detach that listener.
 * unbind nulls the target's fields, clears the listener and drops the target, so a second call
 * throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of EditSceneDeviceActivity (written from its @BindView and @OnClick).
 */
public class SceneDeviceUnbinder<T extends EditSceneDeviceActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  public SceneDeviceUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.editSceneDeviceList = finder.findRequiredViewAsType(source, R.id.edit_scene_device_list, "field 'editSceneDeviceList'", ExpandableListView.class);
    target.itemEditsceneGroupLayout = finder.findRequiredViewAsType(source, R.id.item_editscene_group_layout, "field 'itemEditsceneGroupLayout'", LinearLayout.class);
    target.sensorName = finder.findRequiredViewAsType(source, R.id.sensor_name, "field 'sensorName'", TextView.class);
    target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.flyAll = finder.findRequiredViewAsType(source, R.id.fly_all, "field 'flyAll'", FrameLayout.class);
    // The top-left view is clicked but never stored on the target, so this binder holds its own
    // reference to clear the listener in unbind.
    View view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editSceneDeviceList = null;
    target.itemEditsceneGroupLayout = null;
    target.sensorName = null;
    target.viewStub = null;
    target.flyAll = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;

    // The target is cleared last, which makes a repeated unbind fail the null check above instead
    // of touching views that are already released.
    this.target = null;
  }
}
