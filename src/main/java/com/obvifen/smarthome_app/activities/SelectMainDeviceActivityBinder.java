/*
 * Binds the main device selection screen. The ListView is stored in the activity, and the bind
 * button and the back button send debounced taps to onHandleClick. Neither button has an activity
 * field, so both are kept here for unbind. unbind nulls the list, removes both listeners and
 * clears target, and it throws if called twice.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

/**
 * 作用  : 解除绑定 <br/>
 */
public class SelectMainDeviceActivityBinder<T extends SelectMainDeviceActivity> implements Unbinder {
    protected T target;

    private View baseTopLeftView;
    private View bindCircleDeviceView;

    public SelectMainDeviceActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;

        // The list is the only field; this fails if the id is missing or the view is not a
        // ListView.
        target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);

        // The bind button is reached only through its listener; onHandleClick must tell it from
        // the back button by the view passed in.
        view = finder.findRequiredView(source, R.id.bind_circle_device, "method 'onHandleClick'");
        bindCircleDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHandleClick(view);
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
        // A repeated unbind hits this guard because target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.list = null;

        bindCircleDeviceView.setOnClickListener(null);
        bindCircleDeviceView = null;

        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;

        this.target = null;
    }
}
