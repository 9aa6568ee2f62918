/*
 * Stores the view stub, the list and its parent layout in the target. The list gets an item click
 * listener that passes only the tapped position to onHandleClick(int). The top-left view gets a
 * debounced click listener that passes the view to onHandleClick(View), so the two overloads keep
 * list taps apart from the back button. Both clickable views are kept here so unbind can detach
 * them. A second unbind throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities;

import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

/**
 * Binds the views and click targets of SelectedSceneListActivity (written from its @BindView and @OnClick).
 */
public class SelectedSceneListActivityUnbinder<T extends SelectedSceneListActivity> implements Unbinder {
  protected T target;

  private View listView;
  private View baseTopLeftView;

  public SelectedSceneListActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.viewStub = finder.findRequiredViewAsType(source, R.id.viewstub, "field 'viewStub'", ViewStub.class);
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onHandleClick'");
    target.list = finder.castView(view, R.id.list, "field 'list'", ListView.class);
    // listView is held as a plain View, so here and in unbind it must be cast to AdapterView to
    // reach setOnItemClickListener.
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the row view and row id are dropped. Unlike the top-left
        // listener, this one is not debounced.
        target.onHandleClick(p2);
      }
    });
    target.listParent = finder.findRequiredViewAsType(source, R.id.list_parent, "field 'listParent'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewStub = null;
    target.list = null;
    target.listParent = null;
    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
