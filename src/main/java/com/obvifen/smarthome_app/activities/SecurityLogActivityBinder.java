/*
 * Binds the security log screen. A ViewStub, a FrameLayout holding the list, the expandable list
 * and a scroll-to-top image go into the activity's fields, and the scroll-to-top image and the
 * back button send taps to onHandleClick. The clickable views are also kept privately, because
 * unbind must detach their listeners after nulling the fields. unbind can run once, and target is
 * cleared at the end.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.pullexpandlist.SExpandableListView;

/**
 * 作用  : 解除绑定 <br/>
 */

public class SecurityLogActivityBinder<T extends SecurityLogActivity> implements Unbinder {
    protected T target;

    private View baseTopLeftView;
    private View scrollToTopView;

    public SecurityLogActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Fails if the id is missing or the view is not a ViewStub; no inflation happens here.
        target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);

        target.listParent = finder.findRequiredViewAsType(source, R.id.list_parent, "field 'listParent'", FrameLayout.class);

        target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", SExpandableListView.class);

        // castView and the stored untyped view refer to the same object, so the field and the
        // listener owner stay in step.
        view = finder.findRequiredView(source, R.id.scroll_to_top, "field 'scrollToTop' and method 'onHandleClick'");
        target.scrollToTop = finder.castView(view, R.id.scroll_to_top, "field 'scrollToTop'", ImageView.class);
        scrollToTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHandleClick(view);
            }
        });

        // The back button is reached only through this private field, so unbind can remove its
        // listener.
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
        // The guard makes a repeated unbind throw rather than null already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.viewStub = null;
        target.listParent = null;
        target.list = null;
        target.scrollToTop = null;
        // Removing the listeners releases the anonymous classes that capture target, so the views
        // stop holding the activity.
        scrollToTopView.setOnClickListener(null);
        scrollToTopView = null;
        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;

        this.target = null;
    }

}
