/*
 * Connects a SecuritySettingsActivity to a layout made of a list and a back header view. Row taps
 * are delivered to onHandleItemClick as a position only, and header clicks go to onHandleClick.
 * unbind removes both listeners and can run only once.
 */
package com.obvifen.smarthome_app.activities.security;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SecuritySettingsActivityBinding<T extends SecuritySettingsActivity> implements Unbinder {
  protected T target;

  private View listView;

  private View baseTopLeftView;

  public SecuritySettingsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Unlike the click listeners, the row listener is not debounced, and it passes neither the
    // parent nor the row view nor the id, so the activity works from the position alone.
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onHandleItemClick'");
    target.list = finder.castView(view, R.id.list, "field 'list'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onHandleItemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
    baseTopLeftView = view;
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
    // Throws when this binding has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    // The list is held as a plain View and cast back to AdapterView in unbind, which matches the
    // cast used when the listener was set.
    listView = null;
    baseTopLeftView.setOnClickListener(null);
    baseTopLeftView = null;

    this.target = null;
  }
}
