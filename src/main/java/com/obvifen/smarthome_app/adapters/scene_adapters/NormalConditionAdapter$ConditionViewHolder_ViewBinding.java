/*
 * Binds the name, delete icon, state text, icon and row layout of a condition item holder, and
 * nulls all five on a single allowed unbind.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of ConditionViewHolder (written from its @BindView and @OnClick).
 */
public class NormalConditionAdapter$ConditionViewHolder_ViewBinding<T extends NormalConditionAdapter.ConditionViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each field is filled by a required, type-checked lookup in source. The first missing or
   * mistyped view throws, and the fields after it stay unset.
   */
  public NormalConditionAdapter$ConditionViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.conditionName = finder.findRequiredViewAsType(source, R.id.condition_name, "field 'conditionName'", TextView.class);
    target.conditionDelete = finder.findRequiredViewAsType(source, R.id.condition_delete, "field 'conditionDelete'", ImageView.class);
    target.conditionIcon = finder.findRequiredViewAsType(source, R.id.condition_icon, "field 'conditionIcon'", ImageView.class);
    target.conditionStatu = finder.findRequiredViewAsType(source, R.id.condition_statu, "field 'conditionStatu'", TextView.class);
    // The layout field is read from item_recom_scene_layout, the same id the result item holders
    // use for their row, so this item layout must also use that id.
    target.itemNormalSceneConditLayout = finder.findRequiredViewAsType(source, R.id.item_recom_scene_layout, "field 'itemNormalSceneConditLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conditionName = null;
    target.conditionDelete = null;
    target.conditionIcon = null;
    target.conditionStatu = null;
    target.itemNormalSceneConditLayout = null;

    this.target = null;
  }
}
