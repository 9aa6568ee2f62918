/*
 * Finds the tv_date and tv_week_date TextViews of a SecurityLogAdapter.GroupViewHolder and stores
 * them in its fields when constructed. unbind() later sets those fields back to null and drops the
 * holder, so the pair must be used in that order and unbind only once.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class SecurityLogGroupViewHolderUnbinder<T extends SecurityLogAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  public SecurityLogGroupViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing under source or is not a TextView, and the
    // quoted field name appears in that error.
    target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvWeekDate = finder.findRequiredViewAsType(source, R.id.tv_week_date, "field 'tvWeekDate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.tvWeekDate = null;

    this.target = null;
  }
}
