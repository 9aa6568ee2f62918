/*
 * Fills a RobotCloseFragment's llLeft and ivRobot fields with views looked up by id in the given
 * source, and unbind sets both fields back to null. Each unbind works only once.
 */
package com.obvifen.smarthome_app.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class RobotCloseFragmentBinder<T extends RobotCloseFragment> implements Unbinder {
  protected T target;

  public RobotCloseFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the source has no view with this id, or if that view has the
    // wrong type. The quoted text names the field in that error.
    target.llLeft = finder.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.ivRobot = finder.findRequiredViewAsType(source, R.id.iv_robot, "field 'ivRobot'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llLeft = null;
    target.ivRobot = null;

    this.target = null;
  }
}
