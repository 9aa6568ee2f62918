/*
 * Binds the icon, name and address views of a scene device row holder through the _img and _text
 * ids, and clears them on unbind.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of ViewHolder (written from its @BindView and @OnClick).
 */
public class SceneDevicesAdapter$ViewHolder_ViewBinding<T extends SceneDevicesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SceneDevicesAdapter$ViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // These ids differ from device_icon and device_name in the result layouts, so this holder
    // binds only against a layout that declares the _img and _text ids.
    target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon_img, "field 'deviceIcon'", ImageView.class);
    target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name_text, "field 'deviceName'", TextView.class);
    target.deviceAddress = finder.findRequiredViewAsType(source, R.id.device_address_text, "field 'deviceAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceIcon = null;
    target.deviceName = null;
    target.deviceAddress = null;

    this.target = null;
  }
}
