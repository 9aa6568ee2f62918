/*
 * Binds an activity of type T. The constructor sets the target's RecyclerView field and forwards
 * debounced clicks on the top-left view to target.onClick; unbind undoes both and drops the
 * target.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class DeviceToShareActivityBinding<T extends DeviceToShareActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  public DeviceToShareActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the recyclerview id is missing or is not a RecyclerView, so the field is set
    // whenever construction succeeds.
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    target = null;
  }
}
