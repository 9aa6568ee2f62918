/*
 * Fills twenty-three view fields of an activity of type T from its layout and routes debounced
 * clicks on three views to target.onClick. Two of those views are also fields, so each is looked
 * up once with findRequiredView, cast for the field and kept in a private reference for its
 * listener. The top-left view is bound only for clicks. unbind nulls every target field, then
 * removes the three listeners, then drops the target, and may run only once.
 */
package com.obvifen.smarthome_app.activities;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class DevicesDetailsActivityBinding<T extends DevicesDetailsActivity> implements Unbinder {
  protected T target;

  private View imgDeviceView;

  private View netInformationDesView;

  private View topLeftView;

  public DevicesDetailsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Shared scratch reference that holds the looked-up view between the cast into a target field
    // and the listener assignment; it is reused for the second such view.
    View view;
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = finder.findRequiredView(source, R.id.img_device, "field 'imgDevice' and method 'onClick'");
    // castView throws if the found view is not an ImageView; it returns the same view, so the
    // field and the listener act on one object.
    target.imgDevice = finder.castView(view, R.id.img_device, "field 'imgDevice'", ImageView.class);
    // Kept privately because unbind needs the view to detach its listener even after
    // target.imgDevice is cleared.
    imgDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    target.textTypeDevice = finder.findRequiredViewAsType(source, R.id.text_type_device, "field 'textTypeDevice'", TextView.class);
    target.textCodeDevice = finder.findRequiredViewAsType(source, R.id.text_code_device, "field 'textCodeDevice'", TextView.class);
    target.textSerialDevice = finder.findRequiredViewAsType(source, R.id.text_serial_device, "field 'textSerialDevice'", TextView.class);
    target.textHardwareDevice = finder.findRequiredViewAsType(source, R.id.text_hardware_device, "field 'textHardwareDevice'", TextView.class);
    // This field is cast to RoundTextView, not TextView, so the view at this id must be that class
    // or construction fails.
    target.textPositionDevice = finder.findRequiredViewAsType(source, R.id.text_position_device, "field 'textPositionDevice'", RoundTextView.class);
    target.tvConnectStatus = finder.findRequiredViewAsType(source, R.id.tv_connect_status, "field 'tvConnectStatus'", TextView.class);
    target.tvNetMode = finder.findRequiredViewAsType(source, R.id.tv_net_mode, "field 'tvNetMode'", TextView.class);
    target.tvSsid = finder.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.tvSingnal = finder.findRequiredViewAsType(source, R.id.tv_singnal, "field 'tvSingnal'", TextView.class);
    target.tvIp = finder.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvSubnet = finder.findRequiredViewAsType(source, R.id.tv_subnet, "field 'tvSubnet'", TextView.class);
    target.tvAp = finder.findRequiredViewAsType(source, R.id.tv_ap, "field 'tvAp'", TextView.class);
    target.llyNetInformation = finder.findRequiredViewAsType(source, R.id.lly_net_information, "field 'llyNetInformation'", LinearLayoutCompat.class);
    target.ivPull = finder.findRequiredViewAsType(source, R.id.iv_pull, "field 'ivPull'", ImageView.class);
    // Same pattern as img_device: one lookup, a cast to LinearLayout for the field, and the raw
    // view saved for its listener.
    view = finder.findRequiredView(source, R.id.lly_net_information_des, "field 'llyNetInformationDes' and method 'onClick'");
    target.llyNetInformationDes = finder.castView(view, R.id.lly_net_information_des, "field 'llyNetInformationDes'", LinearLayout.class);
    netInformationDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
    target.llyNetMode = finder.findRequiredViewAsType(source, R.id.lly_net_mode, "field 'llyNetMode'", LinearLayout.class);
    target.llySsid = finder.findRequiredViewAsType(source, R.id.lly_ssid, "field 'llySsid'", LinearLayout.class);
    target.llySingnal = finder.findRequiredViewAsType(source, R.id.lly_singnal, "field 'llySingnal'", LinearLayout.class);
    target.llyIp = finder.findRequiredViewAsType(source, R.id.lly_ip, "field 'llyIp'", LinearLayout.class);
    target.llySubnet = finder.findRequiredViewAsType(source, R.id.lly_subnet, "field 'llySubnet'", LinearLayout.class);
    target.llyAp = finder.findRequiredViewAsType(source, R.id.lly_ap, "field 'llyAp'", LinearLayout.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The top-left view has no target field and is held only here for its listener.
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

    target.imgDevice = null;
    target.textTypeDevice = null;
    target.textCodeDevice = null;
    target.textSerialDevice = null;
    target.textHardwareDevice = null;
    target.textPositionDevice = null;
    target.tvConnectStatus = null;
    target.tvNetMode = null;
    target.tvSsid = null;
    target.tvSingnal = null;
    target.tvIp = null;
    target.tvSubnet = null;
    target.tvAp = null;
    target.llyNetInformation = null;
    target.ivPull = null;
    target.llyNetInformationDes = null;
    target.llyNetMode = null;
    target.llySsid = null;
    target.llySingnal = null;
    target.llyIp = null;
    target.llySubnet = null;
    target.llyAp = null;
    target.scrollView = null;
    // Listeners are removed from the privately held views, since the target's copies were already
    // nulled above.
    imgDeviceView.setOnClickListener(null);
    imgDeviceView = null;
    netInformationDesView.setOnClickListener(null);
    netInformationDesView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    // Nulled last; any later unbind call hits the guard at the top.
    target = null;
  }
}
