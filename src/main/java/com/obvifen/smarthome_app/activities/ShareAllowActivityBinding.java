/*
 * Binds three display views of the share screen onto the activity and routes clicks on the
 * top-left and add-circle-room views to its `onHandleClick`. `unbind` clears those fields,
 * detaches both listeners and nulls `target`, after which calling it again throws.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class ShareAllowActivityBinding<T extends ShareAllowActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  private View addCircleRoomView;

  public ShareAllowActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These lookups only fill activity fields. A missing id or a view of another class throws,
    // naming the quoted field.
    target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", ImageView.class);
    target.tvProductName = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.gridRoom = finder.findRequiredViewAsType(source, R.id.grid_room, "field 'gridRoom'", GridView.class);
    View view;
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
    // Both clickable views share `onHandleClick`, so the activity distinguishes them by the view
    // passed in.
    view = finder.findRequiredView(source, R.id.add_circle_room, "method 'onHandleClick'");
    addCircleRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tag = null;
    target.tvProductName = null;
    target.gridRoom = null;

    // Removing the listeners releases the handlers that capture the activity.
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    addCircleRoomView.setOnClickListener(null);
    addCircleRoomView = null;

    this.target = null;
  }
}
