/*
 * Connects RecomSceneActivity to its layout. The constructor fills four view fields on the target
 * and routes clicks on the add text and on the base_top_left, base_top_right and
 * base_top_right_img views to target.onClick with the clicked view. Each clickable view is kept in
 * a field of its own so unbind can remove its listener. unbind nulls the target's fields and these
 * views, and throws on a second call.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of RecomSceneActivity (written from its @BindView and @OnClick).
 */
public class RecomSceneActivity_ViewBinding<T extends RecomSceneActivity> implements Unbinder {
  protected T target;

  private View recomSceneBottomAddTextView;
  private View baseTopLeftView;
  private View baseTopRightView;
  private View baseTopRightImgView;

  public RecomSceneActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recomSceneResultList = finder.findRequiredViewAsType(source, R.id.recom_scene_result_list, "field 'recomSceneResultList'", RecyclerView.class);
    // The add text is both a field and a click target, so it is found once, cast into the field,
    // and kept in recomSceneBottomAddTextView.
    view = finder.findRequiredView(source, R.id.recom_scene_bottom_add_text, "field 'recomSceneBottomAddText' and method 'onClick'");
    target.recomSceneBottomAddText = finder.castView(view, R.id.recom_scene_bottom_add_text, "field 'recomSceneBottomAddText'", TextView.class);
    recomSceneBottomAddTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are fields only and get no listener.
    target.recomSceneBottomAdd = finder.findRequiredViewAsType(source, R.id.recom_scene_bottom_add, "field 'recomSceneBottomAdd'", FrameLayout.class);
    target.recomSceneBottomText = finder.findRequiredViewAsType(source, R.id.recom_scene_bottom_text, "field 'recomSceneBottomText'", TextView.class);
    // These views have no field on the target; only the holder fields here keep them, for unbind.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    baseTopLeftView = view;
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
    // Guards against a second unbind: the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recomSceneResultList = null;
    target.recomSceneBottomAddText = null;
    target.recomSceneBottomAdd = null;
    target.recomSceneBottomText = null;
    // Each listener is detached before its holder field is nulled; after that the view could no
    // longer be reached here.
    recomSceneBottomAddTextView.setOnClickListener(null);
    recomSceneBottomAddTextView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightView.setOnClickListener(null);
    baseTopRightView = null;
    baseTopRightImgView.setOnClickListener(null);
    baseTopRightImgView = null;

    this.target = null;
  }
}
