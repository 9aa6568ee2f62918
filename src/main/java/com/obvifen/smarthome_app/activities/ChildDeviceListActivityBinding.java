/*
 * Binds the child-device screen's ListView into the activity's list field and connects two inputs.
 * Row taps call onHandleOnItemClick with the row position, and clicks on the title bar's left view
 * call onHandleClick(View). unbind() clears the field and both listeners once, and throws if it is
 * repeated.
 */
package com.obvifen.smarthome_app.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class ChildDeviceListActivityBinding<T extends ChildDeviceListActivity> implements Unbinder {
  protected T target;

  private View listView;

  private View baseTopLeftView;

  public ChildDeviceListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A list needs an item listener rather than a plain click listener, so the found view is cast
    // to AdapterView. Only the position is forwarded; the row view and id are discarded. Item taps
    // also skip the debouncing gate, so quick repeated taps each reach the handler.
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onHandleOnItemClick'");
    target.list = finder.castView(view, R.id.list, "field 'list'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onHandleOnItemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.list = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
