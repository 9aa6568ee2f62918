/*
 * Wires click handling for an activity of type T. The constructor finds two required views in the
 * source through the Finder and routes their debounced clicks to the target's onViewClicked.
 * unbind detaches both listeners and drops every reference, so the binding can be used only once.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CurtainFeatureActivityBinding<T extends CurtainFeartureActivity> implements Unbinder {
  protected T target;

  private View recoveryView;

  private View topLeftView;

  public CurtainFeatureActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    recoveryView = finder.findRequiredView(source, R.id.actv_device_feature_recovery, "method 'onViewClicked'");
    recoveryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    topLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind() {
    // A null target means unbind already ran, so a second call fails fast here instead of
    // dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    recoveryView.setOnClickListener(null);
    recoveryView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    target = null;
  }
}
