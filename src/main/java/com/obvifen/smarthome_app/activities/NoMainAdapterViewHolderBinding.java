/*
 * Fills the three view fields of a NoMainActivity adapter ViewHolder from source and clears them
 * in unbind. No listeners are attached, so target need not be final and unbind has only fields to
 * null; a second unbind throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class NoMainAdapterViewHolderBinding<T extends NoMainActivity.NoMainAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public NoMainAdapterViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if source lacks the id, so every view passed as source must contain all
    // three ids.
    target.mianIcon = finder.findRequiredViewAsType(source, R.id.mian_icon, "field 'mianIcon'", ImageView.class);
    target.tvMainName = finder.findRequiredViewAsType(source, R.id.tv_main_name, "field 'tvMainName'", TextView.class);
    target.imgAdd = finder.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mianIcon = null;
    target.tvMainName = null;
    target.imgAdd = null;

    this.target = null;
  }
}
