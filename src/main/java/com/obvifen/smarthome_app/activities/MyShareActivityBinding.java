/*
 * Binds a ViewPager into the llyContainer field of a MyShareActivity and sends clicks on the
 * top-left bar view to its onHandleClick. unbind nulls that field, removes the click listener and
 * drops the target. A second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MyShareActivityBinding<T extends MyShareActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  public MyShareActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Whatever the field name says, the lookup requires a ViewPager under this id and throws
    // otherwise.
    target.llyContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'llyContainer'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.llyContainer = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
