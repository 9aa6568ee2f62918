/*
 * Binds the six views of a recommended-scene result row, adding an address text that the normal
 * result holder lacks, and clears them on unbind.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of ResultViewHolder (written from its @BindView and @OnClick).
 */
public class RecomResultAdapter$ResultViewHolder_ViewBinding<T extends RecomResultAdapter.ResultViewHolder> implements Unbinder {
  protected T target;

  /**
   * Lookups run in field order and each one is required, so the first absent or mistyped id aborts
   * binding with an exception.
   */
  public RecomResultAdapter$ResultViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.deviceDelete = finder.findRequiredViewAsType(source, R.id.device_delete, "field 'deviceDelete'", ImageView.class);
    target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    // deviceAddress is the one view this holder has beyond the shared name, delete, icon and state
    // set.
    target.deviceAddress = finder.findRequiredViewAsType(source, R.id.device_address, "field 'deviceAddress'", TextView.class);
    target.deviceStatu = finder.findRequiredViewAsType(source, R.id.device_statu, "field 'deviceStatu'", TextView.class);
    target.itemRecomSceneLayout = finder.findRequiredViewAsType(source, R.id.item_recom_scene_layout, "field 'itemRecomSceneLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran. Clearing the six fields and then target makes the unbind
    // one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceName = null;
    target.deviceDelete = null;
    target.deviceIcon = null;
    target.deviceAddress = null;
    target.deviceStatu = null;
    target.itemRecomSceneLayout = null;

    this.target = null;
  }
}
