/*
 * Binds the message list RecyclerView into a MessageActivity and sends clicks on the top-left and
 * top-right-image bar views to its onViewClicked. That method receives the clicked view, so it can
 * tell the two apart. unbind reverses this once, and a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MessageActivityBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View topRightImgView;

  public MessageActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Stored on the activity only. It gets no listener, so unbind just nulls the field.
    target.listRecycle = finder.findRequiredViewAsType(source, R.id.list_recycle, "field 'listRecycle'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right_img, "method 'onViewClicked'");
    topRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.listRecycle = null;

    // Listeners are detached through the views kept here, because the activity holds no field for
    // either bar view.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightImgView.setOnClickListener(null);
    topRightImgView = null;

    this.target = null;
  }
}
