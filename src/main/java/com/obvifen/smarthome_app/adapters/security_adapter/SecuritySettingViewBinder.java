/*
 * Fills and later clears the time, repeat-label, switch and divider fields of a
 * SecuritySettingAdapter.ViewHolder. The lookups run once in the constructor. unbind nulls the
 * fields and the held target, so a second unbind throws.
 */
package com.obvifen.smarthome_app.adapters.security_adapter;

import android.widget.TextView;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class SecuritySettingViewBinder<T extends SecuritySettingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public SecuritySettingViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRate = finder.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.switchRing = finder.findRequiredViewAsType(source, R.id.switch_ring, "field 'switchRing'", SwitchButton.class);
    // The divider is bound as a plain View, so any view type with this id is accepted.
    target.devider = finder.findRequiredView(source, R.id.devider, "field 'devider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvRate = null;
    target.switchRing = null;
    target.devider = null;

    this.target = null;
  }
}
