package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of SceneSwitchBandActivity (written from its @BindView and @OnClick).
 */
public class SceneSwitchBandActivity_ViewBinding<T extends SceneSwitchBandActivity> implements Unbinder {
  protected T target;

  public SceneSwitchBandActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.sceneRecyclerList = finder.findRequiredViewAsType(source, R.id.fragment_scene_recycler_list, "field 'sceneRecyclerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sceneRecyclerList = null;

    this.target = null;
  }
}
