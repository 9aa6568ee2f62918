/*
 * Wires AddRoomActivity's view fields to views found in a layout source, and routes taps on the
 * two top-bar views to the activity's onHandleClick. unbind undoes this. The constructor fills the
 * activity's fields and registers the listeners, keeping the top-bar views here so unbind can
 * detach them later. unbind may run only once: the first call clears target, and any later call
 * throws. Both top-bar views share one handler, so onHandleClick must tell them apart by the view
 * it receives.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class AddRoomBinding<T extends AddRoomActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach this listener, because the activity has no field for this view;
   * viewBaseTopRight serves the same purpose.
   */
  private View viewBaseTopLeft;

  private View viewBaseTopRight;

  public AddRoomBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.etRoomName = finder.findRequiredViewAsType(source, R.id.et_room_name, "field 'etRoomName'", EditText.class);
    target.scrollLayout = finder.findRequiredViewAsType(source, R.id.add_room_layout, "field 'scrollLayout'", LinearLayout.class);
    // findRequiredView throws when the id is absent, so a layout without either top-bar view fails
    // here, and bindings made on earlier lines stay in place.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    viewBaseTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    viewBaseTopRight = view;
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

    target.viewPager = null;
    target.etRoomName = null;
    target.scrollLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the activity.
    viewBaseTopLeft.setOnClickListener(null);
    viewBaseTopLeft = null;
    viewBaseTopRight.setOnClickListener(null);
    viewBaseTopRight = null;

    this.target = null;
  }
}
