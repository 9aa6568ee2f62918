/*
 * Routes clicks on the web view screen's top-left view to the activity's `onClick` and detaches
 * that listener in `unbind`, which may be called once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SmartWebViewActivityBinding<T extends SmartWebViewActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  public SmartWebViewActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // With no activity fields bound, the field is checked directly. A second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
