/*
 * Binds a SceneResultAdapter.ResultViewHolder's icon, name, tag, address, delete image and result
 * LinearLayout by id from a source, casting each to the field's declared type. unbind sets those
 * six fields to null and drops its own target reference, after which the holder's view fields must
 * not be used.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneResultViewHolderUnbinder<T extends SceneResultAdapter.ResultViewHolder> implements Unbinder {
  protected T target;

  public SceneResultViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of another class throws during
    // construction and leaves the later fields unset.
    target.acivItemSceneIcon = finder.findRequiredViewAsType(source, R.id.aciv_item_scene_icon, "field 'acivItemSceneIcon'", AppCompatImageView.class);
    target.actvItemSceneName = finder.findRequiredViewAsType(source, R.id.actv_item_scene_name, "field 'actvItemSceneName'", AppCompatTextView.class);
    target.actvItemSceneTag = finder.findRequiredViewAsType(source, R.id.actv_item_scene_tag, "field 'actvItemSceneTag'", AppCompatTextView.class);
    target.actvItemSceneAddress = finder.findRequiredViewAsType(source, R.id.actv_item_scene_address, "field 'actvItemSceneAddress'", AppCompatTextView.class);
    target.acivItemSceneHeaderDelete = finder.findRequiredViewAsType(source, R.id.aciv_item_scene_header_delete, "field 'acivItemSceneHeaderDelete'", AppCompatImageView.class);
    target.llItemSceneCondiResult = finder.findRequiredViewAsType(source, R.id.ll_item_scene_condi_result, "field 'llItemSceneCondiResult'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes unbind a one-time call; the second call throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.acivItemSceneIcon = null;
    target.actvItemSceneName = null;
    target.actvItemSceneTag = null;
    target.actvItemSceneAddress = null;
    target.acivItemSceneHeaderDelete = null;
    target.llItemSceneCondiResult = null;

    this.target = null;
  }
}
