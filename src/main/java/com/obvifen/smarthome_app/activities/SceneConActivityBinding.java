/*
 * Connects SceneConActivity to its layout. The constructor stores the scene layout in the target
 * and routes clicks on scene_con, scene_con_once, scene_con_timer and base_top_left to
 * target.onClick with the clicked view. unbind clears the field, detaches the four listeners and
 * drops all references, and throws if called twice.
 */
package com.obvifen.smarthome_app.activities;

import android.widget.LinearLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of SceneConActivity (written from its @BindView and @OnClick).
 */
public class SceneConActivityBinding<T extends SceneConActivity> implements Unbinder {
  protected T target;

  private View sceneConView;
  private View sceneConOnceView;
  private View sceneConTimerView;
  private View baseTopLeftView;

  public SceneConActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Only sceneConLayout becomes a target field; the four clickable views are held here solely so
    // unbind can reach them.
    target.sceneConLayout = finder.findRequiredViewAsType(source, R.id.scene_con_layout, "field 'sceneConLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.scene_con, "method 'onClick'");
    sceneConView = view;
    // All four listeners call the same target.onClick and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scene_con_once, "method 'onClick'");
    sceneConOnceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scene_con_timer, "method 'onClick'");
    sceneConTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // Throws when the bindings were already cleared, since target is set to null at the end of
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sceneConLayout = null;
    // Each listener is removed before its view reference is nulled.
    sceneConView.setOnClickListener(null);
    sceneConView = null;
    sceneConOnceView.setOnClickListener(null);
    sceneConOnceView = null;
    sceneConTimerView.setOnClickListener(null);
    sceneConTimerView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
