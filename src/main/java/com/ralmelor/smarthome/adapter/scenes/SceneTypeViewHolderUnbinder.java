/*
 * Fills the tag text, icon, name text and row LinearLayout of a SceneTypeAdapter.TypeViewHolder by
 * id from a source; unbind clears those fields and its target.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneTypeViewHolderUnbinder<T extends SceneTypeAdapter.TypeViewHolder> implements Unbinder {
  protected T target;

  public SceneTypeViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // These lookups are required: a missing id or a wrong view class throws, so the row layout
    // must contain all four ids.
    target.actvItemTypeTag = finder.findRequiredViewAsType(source, R.id.actv_item_type_tag, "field 'actvItemTypeTag'", AppCompatTextView.class);
    target.acivItemTypeIcon = finder.findRequiredViewAsType(source, R.id.aciv_item_type_icon, "field 'acivItemTypeIcon'", AppCompatImageView.class);
    target.actvItemTypeName = finder.findRequiredViewAsType(source, R.id.actv_item_type_name, "field 'actvItemTypeName'", AppCompatTextView.class);
    target.llItemType = finder.findRequiredViewAsType(source, R.id.ll_item_type, "field 'llItemType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls the target; any later call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.actvItemTypeTag = null;
    target.acivItemTypeIcon = null;
    target.actvItemTypeName = null;
    target.llItemType = null;

    this.target = null;
  }
}
