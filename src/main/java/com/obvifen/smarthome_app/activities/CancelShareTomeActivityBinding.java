/*
 * Binds the share-cancel screen's delete row into the activity's llyDelete field. Clicks on that
 * row and on the title bar's left view both go to onHandleClick(View) through debouncing
 * listeners. unbind() nulls the field, detaches both listeners and clears target, and throws if it
 * is called again.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CancelShareTomeActivityBinding<T extends CancelShareTomeActivity> implements Unbinder {
  protected T target;

  private View deleteView;

  private View baseTopLeftView;

  /**
   * Both views share one handler, which has to distinguish them by the clicked view's id. The
   * activity has no field for the left title view, so baseTopLeftView is the only reference to it.
   */
  public CancelShareTomeActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.lly_delete, "field 'llyDelete' and method 'onHandleClick'");
    target.llyDelete = finder.castView(view, R.id.lly_delete, "field 'llyDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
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
    target.llyDelete = null;

    // The listeners capture the activity; detaching them is what stops clicks from reaching it
    // after unbind().
    deleteView.setOnClickListener(null);
    deleteView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
