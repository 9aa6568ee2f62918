/*
 * Wires ItemFragmentScene's scene RecyclerView to the view found in the given source when the
 * binder is built, and clears that reference on unbind. Unbind works once per binder, since a
 * second call finds the target cleared and throws IllegalStateException.
 */
package com.obvifen.smarthome_app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of ItemFragmentScene (written from its @BindView and @OnClick).
 */
public class SceneFragmentBinder<T extends ItemFragmentScene> implements Unbinder {
  protected T target;

  public SceneFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Binding fails here when the layout has no view with this id of this type, rather than
    // leaving the field null.
    target.recyclerViewScene = finder.findRequiredViewAsType(source, R.id.recyclerView_scene, "field 'recyclerViewScene'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewScene = null;

    this.target = null;
  }
}
