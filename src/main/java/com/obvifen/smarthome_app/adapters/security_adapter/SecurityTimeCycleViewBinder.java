/*
 * Binds the weekday text and its enclosing LinearLayout into a
 * SecurityTimeCycleAdapter.TimeCycleViewHolder, checking each view's type, and clears both on
 * unbind. After unbind the held target is null, so calling unbind again throws
 * IllegalStateException.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class SecurityTimeCycleViewBinder<T extends SecurityTimeCycleAdapter.TimeCycleViewHolder> implements Unbinder {
  protected T target;

  public SecurityTimeCycleViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.itemWeekText = finder.findRequiredViewAsType(source, R.id.item_week_text, "field 'itemWeekText'", TextView.class);
    target.itemWeekTextLayout = finder.findRequiredViewAsType(source, R.id.item_week_text_layout, "field 'itemWeekTextLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.itemWeekText = null;
    target.itemWeekTextLayout = null;

    this.target = null;
  }
}
