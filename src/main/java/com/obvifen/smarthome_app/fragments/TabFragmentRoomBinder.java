/*
 * Binds TabFragmentRoom's add button, ViewPager, top FrameLayout and centre TextView, and sends
 * clicks on the add button to onHandleClick. The add button is looked up once, cast into
 * addDeveice and also kept in addDeviceView, so unbind can take its listener off. unbind clears
 * all four fields, detaches that listener and drops target, after which another call throws.
 */
package com.obvifen.smarthome_app.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class TabFragmentRoomBinder<T extends TabFragmentRoom> implements Unbinder {
  protected T target;

  /**
   * This holds the same view as target.addDeveice. It is kept here so unbind can still reach the
   * view to remove its click listener.
   */
  private View addDeviceView;

  public TabFragmentRoomBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This one lookup serves both the field and the click method, so the error text names both.
    view = finder.findRequiredView(source, R.id.add_deveice, "field 'addDeveice' and method 'onHandleClick'");
    target.addDeveice = finder.castView(view, R.id.add_deveice, "field 'addDeveice'", ImageView.class);
    addDeviceView = view;
    // The anonymous listener captures the constructor's final target. Clicks would therefore still
    // reach the fragment after this.target is cleared, unless unbind removes the listener.
    // Debouncing drops clicks that come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.roomTopLayout = finder.findRequiredViewAsType(source, R.id.room_top_layout, "field 'roomTopLayout'", FrameLayout.class);
    target.tabCenter = finder.findRequiredViewAsType(source, R.id.room_top_center, "field 'tabCenter'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addDeveice = null;
    target.viewpager = null;
    target.roomTopLayout = null;
    target.tabCenter = null;

    // The listener is removed before the reference is dropped. Without this, the view would keep
    // calling onHandleClick on an unbound fragment.
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;

    this.target = null;
  }
}
