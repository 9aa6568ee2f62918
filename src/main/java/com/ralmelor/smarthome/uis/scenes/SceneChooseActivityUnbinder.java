/*
 * Binds the scene-choose screen's title, list, coordinator layout and empty-device text to the
 * target activity, and sends back-button clicks to its no-argument onViewClicked. unbind clears
 * those fields and the back button's listener, and throws if it is called again after target has
 * been cleared.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class SceneChooseActivityUnbinder<T extends SceneChooseActivity> implements Unbinder {
  protected T target;

  private View topAcivBackView;

  public SceneChooseActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    target.rvSceneDetail = finder.findRequiredViewAsType(source, R.id.rv_scene_detail, "field 'rvSceneDetail'", RecyclerView.class);
    target.clSceneBaseDetail = finder.findRequiredViewAsType(source, R.id.cl_scene_base_detail, "field 'clSceneBaseDetail'", CoordinatorLayout.class);
    target.actvNoneDevice = finder.findRequiredViewAsType(source, R.id.actv_none_device, "field 'actvNoneDevice'", AppCompatTextView.class);
    View view;
    // Only the back button gets a listener; it is kept in topAcivBackView because the target has
    // no field for it.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    topAcivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.rvSceneDetail = null;
    target.clSceneBaseDetail = null;
    target.actvNoneDevice = null;

    topAcivBackView.setOnClickListener(null);
    topAcivBackView = null;

    this.target = null;
  }
}
