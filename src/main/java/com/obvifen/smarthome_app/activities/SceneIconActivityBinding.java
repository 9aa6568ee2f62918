/*
 * Stores the required grid view in the target and puts a debounced click listener on the top-left
 * view, which calls the target's no-argument onClick. That view is kept only in this binder, so
 * unbind can clear its listener. unbind nulls the grid field, clears the listener and drops the
 * target, so a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import android.widget.GridView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of SceneIconActivity (written from its @BindView and @OnClick).
 */
public class SceneIconActivityBinding<T extends SceneIconActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  public SceneIconActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.sceneIconGridView = finder.findRequiredViewAsType(source, R.id.scene_icon_gridView, "field 'sceneIconGridView'", GridView.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    baseTopLeftView = view;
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

    target.sceneIconGridView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
