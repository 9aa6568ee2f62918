/*
 * Looks up the recycler view and the swipe-refresh container for an ItemTabSceneScene and stores
 * them in its fields. unbind clears both. No listeners are attached here, so unbind only drops
 * references, and it can succeed just once.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class ItemTabSceneSceneBinding<T extends ItemTabSceneScene> implements Unbinder {
  protected T target;

  public ItemTabSceneSceneBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerViewScene = finder.findRequiredViewAsType(source, R.id.recycler_view_scene, "field 'recyclerViewScene'", RecyclerView.class);
    target.srlSceneScene = finder.findRequiredViewAsType(source, R.id.srl_scene_scene, "field 'srlSceneScene'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared; the second call throws rather than
    // silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewScene = null;
    target.srlSceneScene = null;

    this.target = null;
  }
}
