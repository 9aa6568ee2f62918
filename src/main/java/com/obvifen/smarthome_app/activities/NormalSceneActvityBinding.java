/*
 * Connects NormalSceneActvity to its layout. The constructor stores the scene RecyclerView in the
 * target and routes clicks on the base_top_left, base_top_right and base_top_right_img views to
 * target.onClick with the clicked view. unbind clears the field, removes the three listeners and
 * drops all references, and throws if it runs twice.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of NormalSceneActvity (written from its @BindView and @OnClick).
 */
public class NormalSceneActvityBinding<T extends NormalSceneActvity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;
  private View baseTopRightView;
  private View baseTopRightImgView;

  public NormalSceneActvityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, since this view has a field but no click
    // handler.
    target.normalSceneRecyclerList = finder.findRequiredViewAsType(source, R.id.normal_scene_recycler_list, "field 'normalSceneRecyclerList'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    baseTopLeftView = view;
    // DebouncingOnClickListener delivers clicks through doClick. All three views share
    // target.onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onClick'");
    baseTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onClick'");
    baseTopRightImgView = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalSceneRecyclerList = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightView.setOnClickListener(null);
    baseTopRightView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    this.target = null;
  }
}
