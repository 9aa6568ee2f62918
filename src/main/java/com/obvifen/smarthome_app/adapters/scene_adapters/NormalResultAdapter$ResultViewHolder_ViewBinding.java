/*
 * Binds the eight views of a normal scene result row, which are the device name, delete, icon,
 * state text and row layout, the llyDevice container, and a scene name and icon. Unbind clears all
 * eight once.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class NormalResultAdapter$ResultViewHolder_ViewBinding<T extends NormalResultAdapter.ResultViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so the layout must contain all eight ids with matching view classes,
   * or construction throws at the first one that does not match.
   */
  public NormalResultAdapter$ResultViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.deviceName = finder.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.deviceDelete = finder.findRequiredViewAsType(source, R.id.device_delete, "field 'deviceDelete'", ImageView.class);
    target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", ImageView.class);
    target.deviceStatu = finder.findRequiredViewAsType(source, R.id.device_statu, "field 'deviceStatu'", TextView.class);
    // This is the same row id that the recommended-result and condition holders bind for their row
    // layout.
    target.itemRecomSceneLayout = finder.findRequiredViewAsType(source, R.id.item_recom_scene_layout, "field 'itemRecomSceneLayout'", RelativeLayout.class);
    target.llyDevice = finder.findRequiredViewAsType(source, R.id.lly_device, "field 'llyDevice'", LinearLayout.class);
    // The field keeps the holder's own underscore spelling. The quoted string only names the field
    // in the error raised by a failed lookup.
    target.tv_scene_name = finder.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'tv_scene_name'", TextView.class);
    target.sceneIcon = finder.findRequiredViewAsType(source, R.id.scene_icon, "field 'sceneIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target doubles as the bound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceName = null;
    target.deviceDelete = null;
    target.deviceIcon = null;
    target.deviceStatu = null;
    target.itemRecomSceneLayout = null;
    target.llyDevice = null;
    target.tv_scene_name = null;
    target.sceneIcon = null;

    this.target = null;
  }
}
