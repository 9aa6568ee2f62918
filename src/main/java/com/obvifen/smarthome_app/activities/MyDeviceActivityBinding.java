/*
 * Binds seven view fields of a MyDeviceActivity: a device ExpandableListView, a RelativeLayout,
 * two TextViews, a LinearLayout, an ImageView and a plain View. Clicks on that LinearLayout and on
 * the top-left bar view go to onHandleClick. unbind clears all seven fields, detaches both
 * listeners and throws if it is called again.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MyDeviceActivityBinding<T extends MyDeviceActivity> implements Unbinder {
  protected T target;

  private View llyMainView;

  private View topLeftView;

  public MyDeviceActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.elvDeviceList = finder.findRequiredViewAsType(source, R.id.device_list, "field 'elvDeviceList'", ExpandableListView.class);
    // Checked as a RelativeLayout, whatever the field name says; any other type under this id
    // makes the lookup throw.
    target.imgNonDevicePlus = finder.findRequiredViewAsType(source, R.id.img_non_device_plus, "field 'imgNonDevicePlus'", RelativeLayout.class);
    target.mainDeviceName = finder.findRequiredViewAsType(source, R.id.main_device_name, "field 'mainDeviceName'", TextView.class);
    target.mainLocation = finder.findRequiredViewAsType(source, R.id.main_location, "field 'mainLocation'", TextView.class);
    // The same view becomes the llyMain field and a click source. It is cast once, and its uncast
    // reference is kept in llyMainView for unbind.
    view = finder.findRequiredView(source, R.id.lly_main, "field 'llyMain' and method 'onHandleClick'");
    target.llyMain = finder.castView(view, R.id.lly_main, "field 'llyMain'", LinearLayout.class);
    llyMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    target.mainDeviceIcon = finder.findRequiredViewAsType(source, R.id.main_device_icon, "field 'mainDeviceIcon'", ImageView.class);
    // Uses findRequiredView with no cast, so any View type is accepted; it still throws if the id
    // is absent.
    target.centerVerticalLine = finder.findRequiredView(source, R.id.center_vertical_line, "field 'centerVerticalLine'");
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

    target.elvDeviceList = null;
    target.imgNonDevicePlus = null;
    target.mainDeviceName = null;
    target.mainLocation = null;
    target.llyMain = null;
    target.mainDeviceIcon = null;
    target.centerVerticalLine = null;

    llyMainView.setOnClickListener(null);
    llyMainView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
