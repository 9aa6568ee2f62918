/*
 * Fills the three views of a recommended-scene row holder from the source and nulls them again on
 * unbind, with the target field serving as the bound or cleared state.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of ViewHolder (written from its @BindView and @OnClick).
 */
public class AddRecomSceneAdapterViewHolderUnbinder<T extends AddRecomSceneAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and type-checked, so a missing id or a view of the wrong class throws
   * here instead of leaving a null field behind.
   */
  public AddRecomSceneAdapterViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.itemRecomAddSceneIcon = finder.findRequiredViewAsType(source, R.id.item_recom_add_scene_icon, "field 'itemRecomAddSceneIcon'", ImageView.class);
    target.itemRecomAddSceneName = finder.findRequiredViewAsType(source, R.id.item_recom_add_scene_name, "field 'itemRecomAddSceneName'", TextView.class);
    target.itemRecomAddSceneDesc = finder.findRequiredViewAsType(source, R.id.item_recom_add_scene_desc, "field 'itemRecomAddSceneDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemRecomAddSceneIcon = null;
    target.itemRecomAddSceneName = null;
    target.itemRecomAddSceneDesc = null;

    // Cleared last, so the guard above sees a finished unbind.
    this.target = null;
  }
}
