/*
 * Binds the name text and divider view of a child row holder and clears both on unbind, with a
 * null target marking the cleared state.
 */
package com.obvifen.smarthome_app.adapters;

import android.view.View;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of ChildViewHolder (written from its @BindView and @OnClick).
 */
public class EditSceneDeviceChildViewHolderUnbinder<T extends EditSceneDeviceExpListAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  public EditSceneDeviceChildViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.textCommnName = finder.findRequiredViewAsType(source, R.id.text_comm_name, "field 'textCommnName'", TextView.class);
    // The divider is looked up as a plain View, so any view class under that id is accepted.
    target.viewLineDivider = finder.findRequiredViewAsType(source, R.id.view_line_divider, "field 'viewLineDivider'", View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textCommnName = null;
    target.viewLineDivider = null;

    this.target = null;
  }
}
