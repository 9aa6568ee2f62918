/*
 * Fills a SelectedAdapter.ViewHolder with its checkbox and phone number label from source, and
 * unbind nulls both and allows only one call. No listeners are attached, so the target is used
 * only inside the constructor and needs no final modifier.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SelectedContactViewHolderBinding<T extends AlarmContactsActivity.SelectedAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Both lookups throw with the quoted field name if the row layout lacks the id or holds another
   * view type.
   */
  public SelectedContactViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.checkbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tvPhoneNummber = finder.findRequiredViewAsType(source, R.id.tv_phone_nummber, "field 'tvPhoneNummber'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkbox = null;
    target.tvPhoneNummber = null;

    this.target = null;
  }
}
