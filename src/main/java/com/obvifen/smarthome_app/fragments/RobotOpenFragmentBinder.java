/*
 * Looks up the LinearLayout and the description TextView for a RobotOpenFragment and stores them
 * in its llRight and tvDescr fields. unbind clears both fields and works only once.
 */
package com.obvifen.smarthome_app.fragments;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class RobotOpenFragmentBinder<T extends RobotOpenFragment> implements Unbinder {
  protected T target;

  public RobotOpenFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.llRight = finder.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    // The layout id here is tv_robot_descr, while the field is tvDescr, so renaming either one
    // means editing this lookup.
    target.tvDescr = finder.findRequiredViewAsType(source, R.id.tv_robot_descr, "field 'tvDescr'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRight = null;
    target.tvDescr = null;

    this.target = null;
  }
}
