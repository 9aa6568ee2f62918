/*
 * Finds the ImageView and two TextViews of a ShareToOhtersAdapter.ViewHolder when constructed and
 * assigns them to its fields. unbind() sets those three fields back to null and forgets the
 * holder. A second unbind throws.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class ShareToOthersViewHolderUnbinder<T extends ShareToOhtersAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ShareToOthersViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // If any of these ids is missing or has the wrong view class, binding fails with an error that
    // names the field.
    target.viewId = finder.findRequiredViewAsType(source, R.id.view_id, "field 'viewId'", ImageView.class);
    target.tvDeviceName = finder.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvAccept = finder.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once cleared, target stays null, so calling unbind again reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewId = null;
    target.tvDeviceName = null;
    target.tvAccept = null;

    this.target = null;
  }
}
