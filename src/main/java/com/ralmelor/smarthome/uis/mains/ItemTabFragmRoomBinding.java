/*
 * Looks up the swipe-refresh container and the recycler view for an ItemTabFragmRoom and stores
 * them in its fields. unbind clears both fields. No listeners are attached, so the only state to
 * undo is the two fields and the target reference.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class ItemTabFragmRoomBinding<T extends ItemTabFragmRoom> implements Unbinder {
  protected T target;

  public ItemTabFragmRoomBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.srlV3ItemRoom = finder.findRequiredViewAsType(source, R.id.srl_v3_item_room, "field 'srlV3ItemRoom'", SwipeRefreshLayout.class);
    target.rvOnlyOne = finder.findRequiredViewAsType(source, R.id.rv_only_one, "field 'rvOnlyOne'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared; a repeated unbind fails loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srlV3ItemRoom = null;
    target.rvOnlyOne = null;

    this.target = null;
  }
}
