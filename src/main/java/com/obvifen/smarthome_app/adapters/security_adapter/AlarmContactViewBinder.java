/*
 * Looks up the views of an AlarmContactListAdapter.ViewHolder through ButterKnife's Finder and
 * stores them in the holder's fields, then clears them again on unbind. The constructor does all
 * the binding, so every field is set once it returns. unbind may be called only once, because it
 * nulls the held target and a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class AlarmContactViewBinder<T extends AlarmContactListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AlarmContactViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws instead of returning null when the id is absent, and names the
    // quoted field in its error.
    target.tvContactName = finder.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
    target.ivEditContact = finder.findRequiredViewAsType(source, R.id.iv_edit_contact, "field 'ivEditContact'", ImageView.class);
    target.container = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.tvDelete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.item = finder.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.tvContactName = null;
    target.tvContactPhone = null;
    target.ivEditContact = null;
    target.container = null;
    target.tvDelete = null;
    target.item = null;

    this.target = null;
  }
}
