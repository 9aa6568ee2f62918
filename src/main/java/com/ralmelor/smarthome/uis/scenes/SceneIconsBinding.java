/*
 * Binds a SceneIconsActivity's title text and icon GridView into its fields. It puts one debounced
 * listener on the back view, and that listener calls the no-argument onViewClicked. unbind clears
 * both fields, detaches the listener and nulls target, so it works only once.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneIconsBinding<T extends SceneIconsActivity> implements Unbinder {
  protected T target;

  private View backView;

  public SceneIconsBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.gvSceneIcon = finder.findRequiredViewAsType(source, R.id.gv_scene_icon, "field 'gvSceneIcon'", GridView.class);
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // With a single clickable view the handler takes no argument, so v is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.gvSceneIcon = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
