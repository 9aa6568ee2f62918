/*
 * Fills the image, text and LinearLayout fields of a SceneChooseAdapter.ChooseViewHolder by id
 * from a source. On unbind it sets all three fields and its own target reference to null.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneChooseViewHolderUnbinder<T extends SceneChooseAdapter.ChooseViewHolder> implements Unbinder {
  protected T target;

  public SceneChooseViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and cast to the field's type, so a missing id or a view of another
    // class makes ButterKnife throw here.
    target.acivItemSceneChoose = finder.findRequiredViewAsType(source, R.id.aciv_item_scene_choose, "field 'acivItemSceneChoose'", AppCompatImageView.class);
    target.actvItemSceneChoose = finder.findRequiredViewAsType(source, R.id.actv_item_scene_choose, "field 'actvItemSceneChoose'", AppCompatTextView.class);
    target.llItemSceneChoose = finder.findRequiredViewAsType(source, R.id.ll_item_scene_choose, "field 'llItemSceneChoose'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind may run once; later calls throw.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.acivItemSceneChoose = null;
    target.actvItemSceneChoose = null;
    target.llItemSceneChoose = null;

    this.target = null;
  }
}
