/*
 * Binds a SceneNaturalActivity to its layout. The title, an ExpandableListView, a group label, a
 * city text, the city row and a FrameLayout are stored in its fields. Two views, the city row and
 * the back view, get debounced listeners that pass the clicked view to onViewClicked. unbind nulls
 * all six fields, detaches both listeners and clears target, after which it cannot be called
 * again.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneNaturalBinding<T extends SceneNaturalActivity> implements Unbinder {
  protected T target;

  private View cityView;

  private View backView;

  public SceneNaturalBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class at any of these lookups throws during construction. The
    // activity fields assigned before that point stay non-null.
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.elvSceneSensor = finder.findRequiredViewAsType(source, R.id.elv_scene_sensor, "field 'elvSceneSensor'", ExpandableListView.class);
    target.actvSceneSensorGroup = finder.findRequiredViewAsType(source, R.id.actv_scene_sensor_group, "field 'actvSceneSensorGroup'", AppCompatTextView.class);
    target.actvSceneCity = finder.findRequiredViewAsType(source, R.id.actv_scene_city, "field 'actvSceneCity'", AppCompatTextView.class);
    // The city row is both a field and a click target. castView types the single lookup as
    // LinearLayout, and cityView keeps the same View for unbind.
    view = finder.findRequiredView(source, R.id.ll_scene_city, "field 'llSceneCity' and method 'onViewClicked'");
    target.llSceneCity = finder.castView(view, R.id.ll_scene_city, "field 'llSceneCity'", LinearLayout.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flSceneSensor = finder.findRequiredViewAsType(source, R.id.fl_scene_sensor, "field 'flSceneSensor'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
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

    target.topActvTitle = null;
    target.elvSceneSensor = null;
    target.actvSceneSensorGroup = null;
    target.actvSceneCity = null;
    target.llSceneCity = null;
    target.flSceneSensor = null;

    // Each listener captures target, so removing them stops these views from keeping the activity
    // reachable.
    cityView.setOnClickListener(null);
    cityView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
