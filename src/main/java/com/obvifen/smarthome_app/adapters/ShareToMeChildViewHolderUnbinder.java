/*
 * Finds six views of a ShareToMeAdapter.ChlidHolder when constructed: an ImageView, three
 * TextViews and two untyped Views from the deliver_line and deliver_top_line ids. unbind() sets
 * every one of these fields to null, then forgets the holder. A second unbind throws.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class ShareToMeChildViewHolderUnbinder<T extends ShareToMeAdapter.ChlidHolder> implements Unbinder {
  protected T target;

  public ShareToMeChildViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewId = finder.findRequiredViewAsType(source, R.id.view_id, "field 'viewId'", ImageView.class);
    target.tvDeviceName = finder.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvShareSource = finder.findRequiredViewAsType(source, R.id.tv_share_source, "field 'tvShareSource'", TextView.class);
    target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // These two lookups use findRequiredView with no class argument, so any View type is accepted
    // for tvLine and topLine. The id must still be present.
    target.tvLine = finder.findRequiredView(source, R.id.deliver_line, "field 'tvLine'");
    target.topLine = finder.findRequiredView(source, R.id.deliver_top_line, "field 'topLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guard against unbinding twice; target becomes null only at the end of a successful unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewId = null;
    target.tvDeviceName = null;
    target.tvShareSource = null;
    target.tvLocation = null;
    target.tvLine = null;
    target.topLine = null;

    this.target = null;
  }
}
