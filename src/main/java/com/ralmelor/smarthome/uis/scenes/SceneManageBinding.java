/*
 * Binds a SceneManageActivity. The title, a delete text and the rv_scene_manage RecyclerView go
 * into its fields. Three views get debounced listeners that all forward the clicked view to
 * onViewClicked: the delete text plus the top_actv_all and top_actv_right views. Only the delete
 * text is both a field and a click target; the other two are held privately just so their
 * listeners can be detached. unbind clears the fields, then the listeners, then target, and may
 * run once.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneManageBinding<T extends SceneManageActivity> implements Unbinder {
  protected T target;

  private View deleteView;

  private View allView;

  private View rightView;

  public SceneManageBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    // One lookup serves both roles: castView checks the type for the field, while the raw View
    // gets the listener.
    view = finder.findRequiredView(source, R.id.actv_scene_delete, "field 'actvSceneDelete' and method 'onViewClicked'");
    target.actvSceneDelete = finder.castView(view, R.id.actv_scene_delete, "field 'actvSceneDelete'", AppCompatTextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSceneManage = finder.findRequiredViewAsType(source, R.id.rv_scene_manage, "field 'rvSceneManage'", RecyclerView.class);
    // top_actv_all and top_actv_right are not stored on the activity, so allView and rightView are
    // the only references used to remove their listeners.
    view = finder.findRequiredView(source, R.id.top_actv_all, "method 'onViewClicked'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.top_actv_right, "method 'onViewClicked'");
    rightView = view;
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
    // target is read into a local and checked first, so a repeated unbind throws here instead of
    // failing on the already-nulled deleteView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.actvSceneDelete = null;
    target.rvSceneManage = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    allView.setOnClickListener(null);
    allView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
