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

  public AddSceneUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.listRecomScene = finder.findRequiredViewAsType(source, R.id.list_recom_scene, "field 'listRecomScene'", WrapListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listRecomScene = null;

    this.target = null;
  }
}
