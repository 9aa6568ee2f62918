/*
 * Wires an AddDeviceActivity layout into the activity's fields and routes two views' clicks to it,
 * using ButterKnife's Finder to look views up in source. The constructor does every lookup and
 * listener registration at once, and unbind reverses them. The two clicked views are also kept in
 * this object, so unbind can detach exactly those listeners; an instance can be unbound only once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class AddDeviceBinding<T extends AddDeviceActivity> implements Unbinder {
  protected T target;

  private View bindCircleDeviceView;

  private View topLeftView;

  public AddDeviceBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", ImageView.class);
    target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.gridRoom = finder.findRequiredViewAsType(source, R.id.grid_room, "field 'gridRoom'", GridView.class);
    // Both this view and the top-left bar view call the same onBindDevice, so the activity must
    // tell them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.bind_circle_device, "method 'onBindDevice'");
    bindCircleDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onBindDevice(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onBindDevice'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onBindDevice(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an instance already unbound, so a second call fails rather than touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tag = null;
    target.tvCode = null;
    target.etName = null;
    target.gridRoom = null;

    bindCircleDeviceView.setOnClickListener(null);
    bindCircleDeviceView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
