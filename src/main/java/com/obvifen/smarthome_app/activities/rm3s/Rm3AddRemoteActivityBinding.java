/*
 * Binds the add-remote GridView to Rm3AddRemoteActivity and sends clicks on base_top_left to the
 * activity's onViewClicked(), which takes no arguments. unbind() clears the grid field, detaches
 * that one listener and nulls target, after which another call throws.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Rm3AddRemoteActivityBinding<T extends Rm3AddRemoteActivity> implements Unbinder {
    protected T target;
    private View baseTopLeftView;

    public Rm3AddRemoteActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.gvAddRemote = finder.findRequiredViewAsType(source, R.id.gv_add_remote, "field 'gvAddRemote'", GridView.class);
        baseTopLeftView = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        baseTopLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is dropped because the handler takes no argument, so it cannot
                // tell which view was clicked.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gvAddRemote = null;

        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;
        target = null;
    }
}
