/*
 * ButterKnife-style binder for AddSceneActivity: the constructor finds required views in source,
 * assigns listRecomScene, and attaches debounced click listeners to the back button and the
 * custom-scene layout that both forward to target.onClick. It keeps those two views so unbind can
 * detach their listeners; unbind works once, and a second call throws.
 */
package com.obvifen.smarthome_app.activities;

import com.obvifen.smarthome_app.widgets.WrapListView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of AddSceneActivity (written from its @BindView and @OnClick).
 */
public class AddSceneUnbinder<T extends com.obvifen.smarthome_app.activities.AddSceneActivity> implements Unbinder {
  protected T target;

  private View viewBaseTopLeft;

  private View viewLayoutAddSceneCust;

  public AddSceneUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is absent, naming the field from the description
    // string.
    target.listRecomScene = finder.findRequiredViewAsType(source, R.id.list_recom_scene, "field 'listRecomScene'", WrapListView.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    viewBaseTopLeft = view;
    // A debounced listener, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_add_scene_cust, "method 'onClick'");
    viewLayoutAddSceneCust = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binder as already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listRecomScene = null;

    viewBaseTopLeft.setOnClickListener(null);
    viewBaseTopLeft = null;
    // Detaching listeners stops the views from holding the activity after unbind.
    viewLayoutAddSceneCust.setOnClickListener(null);
    viewLayoutAddSceneCust = null;

    this.target = null;
  }
}
