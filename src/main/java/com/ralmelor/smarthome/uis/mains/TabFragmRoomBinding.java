/*
 * Binds a TabFragmRoom to its layout: four text views (temperature, air-quality index, location,
 * PM2.5), a camera icon, a toolbar container, a tab layout and a view pager are stored on the
 * fragment. Three icons (camera, add device, manage rooms) send clicks to a single onViewClicked
 * method, which must distinguish them by the View passed in. Only the camera icon also has a field
 * on the fragment. The add and manage icons exist only in this binding's private fields, which
 * unbind uses to detach their listeners. unbind clears the eight fragment fields, removes the
 * three listeners, then drops the target, and can succeed only once.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class TabFragmRoomBinding<T extends TabFragmRoom> implements Unbinder {
  protected T target;

  private View cameraView;

  private View addView;

  private View managerRoomView;

  public TabFragmRoomBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These four text views are display-only: they are stored typed but get no listeners.
    target.actvRoomTemp = finder.findRequiredViewAsType(source, R.id.actv_room_temp, "field 'actvRoomTemp'", AppCompatTextView.class);
    target.actvRoomAqi = finder.findRequiredViewAsType(source, R.id.actv_room_aqi, "field 'actvRoomAqi'", AppCompatTextView.class);
    target.actvRoomLoca = finder.findRequiredViewAsType(source, R.id.actv_room_loca, "field 'actvRoomLoca'", AppCompatTextView.class);
    target.actvRoomPm25 = finder.findRequiredViewAsType(source, R.id.actv_room_pm25, "field 'actvRoomPm25'", AppCompatTextView.class);
    View view;
    // The camera icon serves both as a field and as a click source, so the lookup and the typed
    // cast are separate steps.
    view = finder.findRequiredView(source, R.id.aciv_device_camera, "field 'acivDeviceCamera' and method 'onViewClicked'");
    target.acivDeviceCamera = finder.castView(view, R.id.aciv_device_camera, "field 'acivDeviceCamera'", AppCompatImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The toolbar container, tab layout and pager are only stored here; connecting tabs to pages
    // is left to the fragment.
    target.llToolbar = finder.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
    target.tlMain = finder.findRequiredViewAsType(source, R.id.tl_main, "field 'tlMain'", TabLayout.class);
    target.vpMain = finder.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    // The add icon is looked up only for its listener. addView is the sole reference unbind has to
    // it.
    view = finder.findRequiredView(source, R.id.aciv_device_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The manage-rooms icon likewise has no fragment field, only this binding's managerRoomView.
    view = finder.findRequiredView(source, R.id.aciv_manager_room, "method 'onViewClicked'");
    managerRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target is the last step of unbind, so a null here means unbind already ran and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actvRoomTemp = null;
    target.actvRoomAqi = null;
    target.actvRoomLoca = null;
    target.actvRoomPm25 = null;
    target.acivDeviceCamera = null;
    target.llToolbar = null;
    target.tlMain = null;
    target.vpMain = null;

    // The listeners capture target, so they are removed to stop the icons from keeping the
    // fragment reachable after unbind.
    cameraView.setOnClickListener(null);
    cameraView = null;
    addView.setOnClickListener(null);
    addView = null;
    managerRoomView.setOnClickListener(null);
    managerRoomView = null;

    this.target = null;
  }
}
