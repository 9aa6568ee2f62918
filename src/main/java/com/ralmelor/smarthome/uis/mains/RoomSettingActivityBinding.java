/*
 * Binds a RoomSettingActivity's title text, right text button, edit text, grid view and back icon
 * from its layout. Both button clicks are routed to one onViewClicked method, which must tell them
 * apart by the View it gets. The edit text and grid view are only stored, with no listeners.
 * Untyped copies of the clickable views are kept here so that unbind can detach their listeners.
 * unbind can succeed once; afterwards it throws.
 */
package com.ralmelor.smarthome.uis.mains;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class RoomSettingActivityBinding<T extends RoomSettingActivity> implements Unbinder {
  protected T target;

  private View rightView;

  private View backView;

  public RoomSettingActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
    View view;
    // The description names both the field and the handler, so a missing id reports what depends
    // on it.
    view = finder.findRequiredView(source, R.id.top_actv_right, "field 'topActvRight' and method 'onViewClicked'");
    target.topActvRight = finder.castView(view, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.acetRoomSetting = finder.findRequiredViewAsType(source, R.id.acet_room_setting, "field 'acetRoomSetting'", AppCompatEditText.class);
    target.gvRoomSetting = finder.findRequiredViewAsType(source, R.id.gv_room_setting, "field 'gvRoomSetting'", GridView.class);
    // The back icon has only a listener and no field on the activity, so backView is the only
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
    target.acetRoomSetting = null;
    target.gvRoomSetting = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the activity reachable.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
