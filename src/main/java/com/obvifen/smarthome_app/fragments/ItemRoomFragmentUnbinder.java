/*
 * Binds an ItemRoomFragment's views and click handlers from a layout source, and later undoes that
 * binding. The constructor looks up each required view through the Finder and stores it in the
 * target's fields. It also attaches two listeners that forward to the target: list item clicks go
 * to onHandleItemClick with the row position, and clicks on the plus image go to onClick. The two
 * views that carry listeners are kept here so unbind can detach them, and unbind may run only
 * once.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.WrapListView;

public class ItemRoomFragmentUnbinder<T extends ItemRoomFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear the list's item-click listener after the target's field has been
   * nulled.
   */
  private View deviceListView;

  private View plusButton;

  public ItemRoomFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.roomShow = finder.findRequiredViewAsType(source, R.id.room_show, "field 'roomShow'", ImageView.class);
    // One lookup serves both the deviceListView field and the item-click handler, so the same view
    // is cast to WrapListView for the field and to AdapterView for the listener.
    View view = finder.findRequiredView(source, R.id.device_list, "field 'deviceListView' and method 'onHandleItemClick'");
    target.deviceListView = finder.castView(view, R.id.device_list, "field 'deviceListView'", WrapListView.class);
    deviceListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onHandleItemClick(position);
      }
    });
    target.llyNonDevice = finder.findRequiredViewAsType(source, R.id.lly_non_device, "field 'llyNonDevice'", LinearLayout.class);
    target.imageStack = finder.findRequiredViewAsType(source, R.id.image_stack, "field 'imageStack'", ImageView.class);
    target.pm25Tmp = finder.findRequiredViewAsType(source, R.id.pm25_tmp, "field 'pm25Tmp'", TextView.class);
    target.pm25Hum = finder.findRequiredViewAsType(source, R.id.pm25_hum, "field 'pm25Hum'", TextView.class);
    target.pm25Pm25 = finder.findRequiredViewAsType(source, R.id.pm25_pm25, "field 'pm25Pm25'", TextView.class);
    target.pm25Address = finder.findRequiredViewAsType(source, R.id.pm25_address, "field 'pm25Address'", TextView.class);
    view = finder.findRequiredView(source, R.id.img_non_device_plus, "method 'onClick'");
    plusButton = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so a double
    // tap does not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, which marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomShow = null;
    target.deviceListView = null;
    target.llyNonDevice = null;
    target.imageStack = null;
    target.pm25Tmp = null;
    target.pm25Hum = null;
    target.pm25Pm25 = null;
    target.pm25Address = null;

    ((AdapterView<?>) deviceListView).setOnItemClickListener(null);
    deviceListView = null;

    plusButton.setOnClickListener(null);
    plusButton = null;

    this.target = null;
  }
}
