/*
 * Binds the single RecyclerView of TabFragmentMine to recyclerViewMine, and unbind nulls it once.
 */
package com.obvifen.smarthome_app.fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class TabFragmentMineBinder<T extends TabFragmentMine> implements Unbinder {
  protected T target;

  public TabFragmentMineBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerViewMine = finder.findRequiredViewAsType(source, R.id.recycler_view_mine, "field 'recyclerViewMine'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind may run only once per binder; it throws after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewMine = null;

    this.target = null;
  }
}
