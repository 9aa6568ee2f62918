/*
 * Binds the list, its LinearLayout parent and a ViewStub into a ShareToOhersFragment by id. unbind
 * clears all three fields and drops target, so each binder instance unbinds only once.
 */
package com.obvifen.smarthome_app.fragments;

import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class ShareToOthersFragmentBinder<T extends ShareToOhersFragment> implements Unbinder {
  protected T target;

  public ShareToOthersFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each of the three lookups is required. A layout missing any of these ids fails the whole
    // binding in this constructor.
    target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.listParent = finder.findRequiredViewAsType(source, R.id.list_parent, "field 'listParent'", LinearLayout.class);
    target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.listParent = null;
    target.viewStub = null;

    this.target = null;
  }
}
