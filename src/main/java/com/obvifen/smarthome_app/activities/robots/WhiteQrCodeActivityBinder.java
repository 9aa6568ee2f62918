/*
 * Binds the ImageView that shows the QR code into WhiteQrCodeActivity.ivRobotQrcode. No listeners
 * are attached, so unbind() only nulls that field and target, and a second unbind() throws
 * IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.robots;

import android.widget.ImageView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.Finder;

public class WhiteQrCodeActivityBinder<T extends WhiteQrCodeActivity> implements Unbinder {
  protected T target;

  public WhiteQrCodeActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivRobotQrcode = finder.findRequiredViewAsType(source, R.id.iv_robot_qrcode, "field 'ivRobotQrcode'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRobotQrcode = null;

    this.target = null;
  }
}
