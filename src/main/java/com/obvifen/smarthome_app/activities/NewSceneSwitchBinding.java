/*
 * Binds the NewSceneSwitchActivity layout: one ViewStub goes into the activity's field, and the
 * two top-bar views get debounced listeners that both call target.onViewClicked. unbind undoes
 * these steps once and throws if called again.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class NewSceneSwitchBinding<T extends NewSceneSwitchActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View topRightView;

  public NewSceneSwitchBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The field holds the stub itself; whatever the stub later inflates is not bound here.
    target.vsubNewSceneSwitch = finder.findRequiredViewAsType(source, R.id.vsub_new_scene_switch, "field 'vsubNewSceneSwitch'", ViewStub.class);
    // Both bar views share one handler, which must branch on clickedView to know which was tapped.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsubNewSceneSwitch = null;

    // Listeners are removed so the views stop holding the anonymous classes that capture the
    // activity.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}
