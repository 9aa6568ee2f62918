/*
 * Binds the three NewPickSeekBarView fields of a TargetFragment to views found by id in source,
 * without any click handling. unbind nulls those fields and the target so the fragment lets go of
 * its views; a second unbind throws IllegalStateException.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

public class TargetFragmentBinding<T extends TargetFragment> implements Unbinder {
  protected T target;

  public TargetFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType both requires the id to be present and casts the found view to
    // NewPickSeekBarView.
    target.npsbvTargetOne = finder.findRequiredViewAsType(source, R.id.npsbv_target_one, "field 'npsbvTargetOne'", NewPickSeekBarView.class);
    target.npsbvTargetTwo = finder.findRequiredViewAsType(source, R.id.npsbv_target_two, "field 'npsbvTargetTwo'", NewPickSeekBarView.class);
    target.npsbvTargetThree = finder.findRequiredViewAsType(source, R.id.npsbv_target_three, "field 'npsbvTargetThree'", NewPickSeekBarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.npsbvTargetOne = null;
    target.npsbvTargetTwo = null;
    target.npsbvTargetThree = null;

    this.target = null;
  }
}
