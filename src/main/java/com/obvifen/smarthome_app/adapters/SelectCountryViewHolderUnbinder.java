/*
 * Finds the country-name and country-prefix TextViews of a SelectCountryAdapter.ViewHolder when
 * constructed and assigns them to its fields. unbind() sets both fields to null and forgets the
 * holder, so unbind can run only once per instance.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class SelectCountryViewHolderUnbinder<T extends SelectCountryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * source is the object that finder searches by id, such as the item view the holder wraps.
   */
  public SelectCountryViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvCountryName = finder.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.tvCountryPre = finder.findRequiredViewAsType(source, R.id.tv_country_pre, "field 'tvCountryPre'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCountryName = null;
    target.tvCountryPre = null;

    this.target = null;
  }
}
