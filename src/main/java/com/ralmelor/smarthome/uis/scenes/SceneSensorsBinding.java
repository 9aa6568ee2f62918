/*
 * Binds a SceneSensorsActivity. Five views are stored in its fields: the title, an
 * ExpandableListView, a group label, the actv_none_device text and a FrameLayout. Only the back
 * view gets a debounced listener, and it calls the no-argument onViewClicked. unbind clears the
 * fields, that listener and target, and throws if called a second time.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneSensorsBinding<T extends SceneSensorsActivity> implements Unbinder {
  protected T target;

  private View backView;

  public SceneSensorsBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.elvSceneSensor = finder.findRequiredViewAsType(source, R.id.elv_scene_sensor, "field 'elvSceneSensor'", ExpandableListView.class);
    target.actvSceneSensorGroup = finder.findRequiredViewAsType(source, R.id.actv_scene_sensor_group, "field 'actvSceneSensorGroup'", AppCompatTextView.class);
    target.actvNoneDevice = finder.findRequiredViewAsType(source, R.id.actv_none_device, "field 'actvNoneDevice'", AppCompatTextView.class);
    target.flSceneSensor = finder.findRequiredViewAsType(source, R.id.fl_scene_sensor, "field 'flSceneSensor'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed because only the back view is wired to this handler.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.elvSceneSensor = null;
    target.actvSceneSensorGroup = null;
    target.actvNoneDevice = null;
    target.flSceneSensor = null;

    // backView is the only reference to the back view here, because it is not stored on the
    // activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
