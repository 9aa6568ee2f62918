/*
 * Binds a RoomManagerActivity's title text, right text button, recycler view and back icon from
 * its layout. Clicks on both buttons go to the one onViewClicked method, which must distinguish
 * them by the View passed in. Clickable views are also held here so that unbind can detach their
 * listeners. unbind clears the activity's fields, then the listeners, then the target; it can run
 * only once.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class RoomManagerActivityBinding<T extends RoomManagerActivity> implements Unbinder {
  protected T target;

  private View rightView;

  private View backView;

  public RoomManagerActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports everything
    // that depends on this id.
    view = finder.findRequiredView(source, R.id.top_actv_right, "field 'topActvRight' and method 'onViewClicked'");
    target.topActvRight = finder.castView(view, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvRoomManager = finder.findRequiredViewAsType(source, R.id.rv_room_manager, "field 'rvRoomManager'", RecyclerView.class);
    // The back icon has only a listener and no field on the activity, so backView is the sole
    // handle unbind has on it.
    view = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target is the last step of unbind, so a null here means unbind already ran and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActvTitle = null;
    target.topActvRight = null;
    target.rvRoomManager = null;

    // The listeners hold target, so they must be removed or the views would keep the activity
    // alive.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
