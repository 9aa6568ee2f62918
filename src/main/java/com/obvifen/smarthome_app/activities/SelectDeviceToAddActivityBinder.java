/*
 * Binds the screen for picking a device to add. The ListView is stored in the activity and its
 * item taps go to onHandleOnItemClick with the row position, while the back button's taps go to
 * onHandleClick. unbind removes both listeners, nulls the list field and target, and throws on a
 * second call.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class SelectDeviceToAddActivityBinder<T extends SelectDeviceToAddActivity> implements Unbinder {
    protected T target;

    private View baseTopLeftView;
    private View listView;

    public SelectDeviceToAddActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;


        view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onHandleOnItemClick'");
        target.list = finder.castView(view, R.id.list, "field 'list'", ListView.class);
        // castView has already checked that the view is a ListView, so the cast to AdapterView
        // that follows holds.
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Item taps are not debounced, and only the position reaches the activity; the
                // parent, the item view and the row id are dropped.
                target.onHandleOnItemClick(position);
            }

        });

        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
        baseTopLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHandleClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if unbind already ran, since the listeners and fields would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.list = null;
        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;

        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;

        this.target = null;
    }
}
