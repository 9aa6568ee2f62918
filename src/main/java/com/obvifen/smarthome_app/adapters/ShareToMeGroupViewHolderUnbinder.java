/*
 * Finds five views of a ShareToMeAdapter.GroupHolder when constructed: an ImageView, three
 * TextViews and the top_devider View. unbind() sets these fields to null and drops the holder. The
 * holder must be constructed before unbind, and unbind runs once.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class ShareToMeGroupViewHolderUnbinder<T extends ShareToMeAdapter.GroupHolder> implements Unbinder {
  protected T target;

  public ShareToMeGroupViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewId = finder.findRequiredViewAsType(source, R.id.view_id, "field 'viewId'", ImageView.class);
    target.tvDeviceName = finder.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvShareSource = finder.findRequiredViewAsType(source, R.id.tv_share_source, "field 'tvShareSource'", TextView.class);
    target.tvAccept = finder.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    // This is an untyped required lookup, so topDevider takes whatever View class the layout
    // declares under top_devider.
    target.topDevider = finder.findRequiredView(source, R.id.top_devider, "field 'topDevider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The second unbind on the same instance throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewId = null;
    target.tvDeviceName = null;
    target.tvShareSource = null;
    target.tvAccept = null;
    target.topDevider = null;

    this.target = null;
  }
}
