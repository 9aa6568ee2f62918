/*
 * Binds the cancel button, the confirm button and the room wheel of a WheelBottomDialog by id when
 * the binding is constructed. unbind nulls those three fields and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.widget.Button;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.RoomWheelLoopView;

import butterknife.internal.Finder;

public class WheelBottomDialogBinding<T extends WheelBottomDialog> implements Unbinder {
  protected T target;

  /**
   * All three views are required, so the layout passed as `source` must contain each id with the
   * expected type.
   */
  public WheelBottomDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.roomWheel = finder.findRequiredViewAsType(source, R.id.room_wheel, "field 'roomWheel'", RoomWheelLoopView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCancel = null;
    target.btnConfirm = null;
    target.roomWheel = null;

    this.target = null;
  }
}
