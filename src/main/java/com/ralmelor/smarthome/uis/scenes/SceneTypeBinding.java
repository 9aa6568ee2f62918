/*
 * Binds a SceneTypeActivity's title text and rv_scene_type RecyclerView into its fields. It puts
 * one debounced listener on the back view, and that listener calls the no-argument onViewClicked.
 * unbind nulls the two fields, removes the listener and clears target, so only the first call
 * succeeds.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneTypeBinding<T extends SceneTypeActivity> implements Unbinder {
  protected T target;

  private View backView;

  public SceneTypeBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.rvSceneType = finder.findRequiredViewAsType(source, R.id.rv_scene_type, "field 'rvSceneType'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
    // The listener calls the captured final target, which stays reachable through the back view
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.rvSceneType = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
