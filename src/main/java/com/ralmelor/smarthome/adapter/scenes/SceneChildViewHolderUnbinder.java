/*
 * Fills a SceneSensorsAdapter.ChildViewHolder's name text and line divider from a source view, and
 * clears both on unbind.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SceneChildViewHolderUnbinder<T extends SceneSensorsAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  public SceneChildViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.textCommnName = finder.findRequiredViewAsType(source, R.id.text_commn_name, "field 'textCommnName'", TextView.class);
    // The divider is fetched as a plain View, so no type check is made.
    target.viewLineDivider = finder.findRequiredView(source, R.id.view_line_divider, "field 'viewLineDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.textCommnName = null;
    target.viewLineDivider = null;

    this.target = null;
  }
}
