/*
 * Binds TabFragmentService's SmartWebview field to the required view in the source, and unbind
 * nulls it once.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.SmartWebview;

public class TabFragmentServiceBinder<T extends TabFragmentService> implements Unbinder {
  protected T target;

  public TabFragmentServiceBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The view must be a SmartWebview, or assignable to one, or the typed lookup fails.
    target.webView = finder.findRequiredViewAsType(source, R.id.ralmelor_webview, "field 'webView'", SmartWebview.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
