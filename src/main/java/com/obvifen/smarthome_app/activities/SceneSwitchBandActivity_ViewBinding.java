/*
 * Stores the required recycler view in the target, then wires three top-bar views through
 * bindClick. Each of them forwards its click to the same onClick(View) on the target. The returned
 * views go into separate fields so unbind can clear exactly those three listeners before dropping
 * the target. A second unbind throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of SceneSwitchBandActivity (written from its @BindView and @OnClick).
 */
public class SceneSwitchBandActivity_ViewBinding<T extends SceneSwitchBandActivity> implements Unbinder {
  protected T target;

  private View topLeftView;
  private View topRightView;
  private View topRightImageView;

  public SceneSwitchBandActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.sceneRecyclerList = finder.findRequiredViewAsType(source, R.id.fragment_scene_recycler_list, "field 'sceneRecyclerList'", RecyclerView.class);
    topLeftView = bindClick(target, finder, source, R.id.base_top_left);
    topRightView = bindClick(target, finder, source, R.id.base_top_right);
    topRightImageView = bindClick(target, finder, source, R.id.base_top_right_img);
  }

  /**
   * The method is static and typed as the activity rather than T, so it needs no binder state. It
   * finds the required view, attaches a debounced listener that passes the clicked view on, and
   * returns the view for unbind.
   */
  private static View bindClick(final SceneSwitchBandActivity target, Finder finder, Object source, int id) {
    View view = finder.findRequiredView(source, id, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return view;
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sceneRecyclerList = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    topRightImageView.setOnClickListener(null);
    topRightImageView = null;

    this.target = null;
  }
}
