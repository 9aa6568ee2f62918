/*
 * Connects a LockLogActivity's layout to its fields and click handler, and later undoes that
 * connection. The constructor looks up each required view in source through the Finder and stores
 * it on the target. It attaches debounced listeners that forward clicks to target.onHandleClick.
 * Views that carry a listener are also kept here so that unbind can detach them. unbind works only
 * once, because it nulls target last and a second call throws.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.pullexpandlist.SExpandableListView;

public class LockLogActivityUnbinder<T extends LockLogActivity> implements Unbinder {
    protected T target;
    private View viewScrollToTop;
    /**
     * base_top_left is bound only for clicks and has no field on the target, so this reference is
     * the only way unbind can reach it.
     */
    private View viewBaseTopLeft;

    public LockLogActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", SExpandableListView.class);
        target.viewStub = finder.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
        // One lookup serves both the scrollToTop field and the click binding; the description text
        // appears only in the exception thrown when the id is missing.
        View view = finder.findRequiredView(source, R.id.scroll_to_top, "field 'scrollToTop' and method 'onHandleClick'");
        target.scrollToTop = finder.castView(view, R.id.scroll_to_top, "field 'scrollToTop'", ImageView.class);
        viewScrollToTop = view;
        // The anonymous listener captures target, so this view keeps the activity reachable until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandleClick(v);
            }
        });
        target.listParent = finder.findRequiredViewAsType(source, R.id.list_parent, "field 'listParent'", FrameLayout.class);
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onHandleClick'");
        viewBaseTopLeft = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.list = null;
        target.viewStub = null;
        target.scrollToTop = null;
        target.listParent = null;

        viewScrollToTop.setOnClickListener(null);
        viewScrollToTop = null;
        viewBaseTopLeft.setOnClickListener(null);
        viewBaseTopLeft = null;

        this.target = null;
    }
}
