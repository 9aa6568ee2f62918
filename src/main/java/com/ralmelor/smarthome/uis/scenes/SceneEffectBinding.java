/*
 * Wires a SceneEffectActivity to its views. The title, a right-hand header text and the start and
 * end texts go into the activity's fields. Four views get debounced listeners that all pass the
 * clicked view to onViewClicked: the right header text, the back view and the start and end rows.
 * unbind reverses this once by nulling the fields, removing the listeners and finally clearing
 * target.
 */
package com.ralmelor.smarthome.uis.scenes;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneEffectBinding<T extends SceneEffectActivity> implements Unbinder {
  protected T target;

  private View rightView;

  private View backView;

  private View startView;

  private View endView;

  public SceneEffectBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    // top_actv_right is both a field and a click target, so it is looked up once as a plain View.
    // castView then types it for the field and fails if it is not an AppCompatTextView, and the
    // same View is kept in rightView for unbind.
    view = finder.findRequiredView(source, R.id.top_actv_right, "field 'topActvRight' and method 'onViewClicked'");
    target.topActvRight = finder.castView(view, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The start and end texts are only stored as fields; their clicks come from the
    // ll_scene_effect_start and ll_scene_effect_end rows bound below.
    target.actvSceneEffectStart = finder.findRequiredViewAsType(source, R.id.actv_scene_effect_start, "field 'actvSceneEffectStart'", AppCompatTextView.class);
    target.actvSceneEffectEnd = finder.findRequiredViewAsType(source, R.id.actv_scene_effect_end, "field 'actvSceneEffectEnd'", AppCompatTextView.class);
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scene_effect_start, "method 'onViewClicked'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scene_effect_end, "method 'onViewClicked'");
    endView = view;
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
    // A repeated unbind finds target already null and throws before reaching the nulled rightView
    // and the other view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.topActvRight = null;
    target.actvSceneEffectStart = null;
    target.actvSceneEffectEnd = null;

    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;

    this.target = null;
  }
}
