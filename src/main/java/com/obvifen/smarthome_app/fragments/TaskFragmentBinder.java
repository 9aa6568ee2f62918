/*
 * Binds ItemFragmentTask's task RecyclerView from the given source and nulls it again on unbind.
 * The target is cleared as well, so a second unbind throws IllegalStateException.
 */
package com.obvifen.smarthome_app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of ItemFragmentTask (written from its @BindView and @OnClick).
 */
public class TaskFragmentBinder<T extends ItemFragmentTask> implements Unbinder {
  protected T target;

  public TaskFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.recyclerViewTask = finder.findRequiredViewAsType(source, R.id.recyclerView_task, "field 'recyclerViewTask'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field lets the fragment let go of the view once its view is torn down.
    target.recyclerViewTask = null;

    this.target = null;
  }
}
