/*
 * Looks up the imgSceneIcon ImageView of a SceneIconsAdapter.ViewHolder by id in a source; unbind
 * clears it along with the stored target.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.widget.ImageView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneIconsViewHolderUnbinder<T extends SceneIconsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SceneIconsViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.imgSceneIcon = finder.findRequiredViewAsType(source, R.id.img_scene_icon, "field 'imgSceneIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; the next one finds a null target and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.imgSceneIcon = null;

    this.target = null;
  }
}
