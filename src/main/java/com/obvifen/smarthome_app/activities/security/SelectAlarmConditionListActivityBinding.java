/*
 * Connects a SelectAlarmConditionListActivity to its layout. The constructor assigns a list, its
 * parent layout and a view stub to the activity, and sends clicks on two header views to
 * onHandleClick. Row taps are not wired here, so the activity has to handle them itself. unbind
 * nulls the three fields and removes the two listeners, and it refuses a second call.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SelectAlarmConditionListActivityBinding<T extends SelectAlarmConditionListActivity> implements Unbinder {
  protected T target;

  private View baseTopLeftView;

  private View baseTopRightView;

  public SelectAlarmConditionListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws with the quoted field in its message if the layout lacks the id
    // or the view has a different type.
    target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.listParent = finder.findRequiredViewAsType(source, R.id.list_parent, "field 'listParent'", LinearLayout.class);
    View view;
    // The header views are held privately rather than on the activity, and unbind removes their
    // listeners through that private reference.
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_right, "method 'onHandleClick'");
    baseTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHandleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached when unbind runs again after it has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.viewStub = null;
    target.listParent = null;

    // Only the two header views carry listeners, so these are the only views that need detaching.
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;
    baseTopRightView.setOnClickListener(null);
    baseTopRightView = null;

    this.target = null;
  }
}
