/*
 * Binds the share-user screen's list onto the activity's `listView` and sends clicks on the
 * top-left view to `onHandleClick`. `unbind` undoes both, and a second call throws
 * IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class ShareUserActivityBinding<T extends ShareUserActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  public ShareUserActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    View view;
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    // Kept only so `unbind` can detach the listener, since the activity has no field for this
    // view.
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
