/*
 * Fills a SceneSupportAdapter.SupportViewHolder with its row LinearLayout, icon, name and address
 * views, looked up by id in a source, and clears them on unbind.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneSupportViewHolderUnbinder<T extends SceneSupportAdapter.SupportViewHolder> implements Unbinder {
  protected T target;

  public SceneSupportViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run in field order; if one id is missing ButterKnife throws and the fields after it
    // stay unset.
    target.llItemSceneSupport = finder.findRequiredViewAsType(source, R.id.ll_item_scene_support, "field 'llItemSceneSupport'", LinearLayout.class);
    target.acivItemSceneSupport = finder.findRequiredViewAsType(source, R.id.aciv_item_scene_support, "field 'acivItemSceneSupport'", AppCompatImageView.class);
    target.actvItemSceneSupportName = finder.findRequiredViewAsType(source, R.id.actv_item_scene_support_name, "field 'actvItemSceneSupportName'", AppCompatTextView.class);
    target.actvItemSceneSupportAddress = finder.findRequiredViewAsType(source, R.id.actv_item_scene_support_address, "field 'actvItemSceneSupportAddress'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.llItemSceneSupport = null;
    target.acivItemSceneSupport = null;
    target.actvItemSceneSupportName = null;
    target.actvItemSceneSupportAddress = null;

    // Dropping the target last lets the check above catch a repeat call.
    this.target = null;
  }
}
