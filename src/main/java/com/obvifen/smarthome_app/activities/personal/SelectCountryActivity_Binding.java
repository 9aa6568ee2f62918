/*
 * Binds the country list of an activity and routes clicks on a back icon to its `onHandleClick`.
 * `unbind` clears both bindings and can run only once.
 */
package com.obvifen.smarthome_app.activities.personal;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SelectCountryActivity_Binding<T extends SelectCountryActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  public SelectCountryActivity_Binding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lvCountryList = finder.findRequiredViewAsType(source, R.id.lv_country_list, "field 'lvCountryList'", ExpandableListView.class);
    // The back icon has no field in the activity, so it is kept only in `viewIvBack` for removing
    // its listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onHandleClick'");
    viewIvBack = view;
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
    // The guard makes a repeated `unbind` throw instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCountryList = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
