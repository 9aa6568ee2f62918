/*
 * Binds the NoMainActivity layout: a TextView and a ListView become the activity's fields, and the
 * top-left bar view gets a debounced listener calling target.onHandleClick. unbind nulls both
 * fields, removes that listener and clears the target; calling it twice throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class NoMainBinding<T extends NoMainActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  public NoMainBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.noMainToast = finder.findRequiredViewAsType(source, R.id.no_main_toast, "field 'noMainToast'", TextView.class);
    target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    // Only the top-left view is kept in this object, since it has no field on the activity and
    // unbind must still reach it.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noMainToast = null;
    target.list = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
