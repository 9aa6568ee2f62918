/*
 * Wires three views of the find-device screen to one debounced click handler on
 * FindDeviceActivity, and removes those listeners in unbind. No view is stored on the activity;
 * the binder keeps its own references only so that unbind can detach them, and a second unbind
 * throws.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class FindDeviceActivityUnbinder<T extends FindDeviceActivity> implements Unbinder {
  protected T target;

  private View topLeftView;
  private View scanQrView;
  private View classifyView;

  public FindDeviceActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the source; the string names the bound handler for that
    // error.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_scan_qr, "method 'onHandleClick'");
    scanQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_classify, "method 'onHandleClick'");
    classifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    topLeftView.setOnClickListener(null);
    topLeftView = null;
    scanQrView.setOnClickListener(null);
    scanQrView = null;
    classifyView.setOnClickListener(null);
    classifyView = null;

    // Clearing target is what makes a repeated unbind fail fast.
    target = null;
  }
}
