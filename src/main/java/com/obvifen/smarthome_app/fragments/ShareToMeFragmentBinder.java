/*
 * Binds ShareToMeFragment's ExpandableListView and ViewStub fields to required views of the
 * source. unbind nulls both fields and then target, so it can run only once.
 */
package com.obvifen.smarthome_app.fragments;

import android.view.ViewStub;
import android.widget.ExpandableListView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class ShareToMeFragmentBinder<T extends ShareToMeFragment> implements Unbinder {
  protected T target;

  public ShareToMeFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.deviceList = finder.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", ExpandableListView.class);
    // The ViewStub itself is stored here. Once the stub is inflated it leaves the hierarchy, but
    // this field still points at the stub object.
    target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // This guard makes a repeated unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceList = null;
    target.viewStub = null;

    this.target = null;
  }
}
