/*
 * Binds BrandDetailActivity's title, brand image, description and two text buttons through a
 * ButterKnife Finder, and sends clicks on those buttons and on the back view to the activity's
 * single onViewClicked(View). The constructor must run before the activity reads those fields.
 * unbind() undoes all of it once: it clears the fields, detaches the three listeners and then
 * drops the target.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class BrandDetailActivityBinding<T extends BrandDetailActivity> implements Unbinder {
    protected T target;
    /**
     * Held here as well as on the activity so unbind() can detach the listener after the
     * activity's field is nulled.
     */
    private View actvBrandNextView;
    private View actvBrandNoneRemoteView;
    /**
     * The back view is never stored on the activity, so this is the only handle for removing its
     * listener.
     */
    private View topAcivBackView;

    public BrandDetailActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        target.acivBrandDetail = finder.findRequiredViewAsType(source, R.id.aciv_brand_detail, "field 'acivBrandDetail'", AppCompatImageView.class);
        target.actvBrandDescr = finder.findRequiredViewAsType(source, R.id.actv_brand_descr, "field 'actvBrandDescr'", AppCompatTextView.class);
        // Looked up once and then cast, so the typed field and the listener share one instance. An
        // absent id, or a view that is not an AppCompatTextView, throws with this description in
        // the message.
        View actvBrandNext = finder.findRequiredView(source, R.id.actv_brand_next, "field 'actvBrandNext' and method 'onViewClicked'");
        target.actvBrandNext = finder.castView(actvBrandNext, R.id.actv_brand_next, "field 'actvBrandNext'", AppCompatTextView.class);
        actvBrandNextView = actvBrandNext;
        actvBrandNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the captured constructor parameter, not the field, so detaching the
                // listener is what cuts it off; the handler tells views apart by the View passed
                // in.
                target.onViewClicked(v);
            }
        });
        View actvBrandNoneRemote = finder.findRequiredView(source, R.id.actv_brand_none_remote, "field 'actvBrandNoneRemote' and method 'onViewClicked'");
        target.actvBrandNoneRemote = finder.castView(actvBrandNoneRemote, R.id.actv_brand_none_remote, "field 'actvBrandNoneRemote'", AppCompatTextView.class);
        actvBrandNoneRemoteView = actvBrandNoneRemote;
        actvBrandNoneRemote.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        topAcivBackView = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
        topAcivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call lands here because target is nulled last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topActvTitle = null;
        target.acivBrandDetail = null;
        target.actvBrandDescr = null;
        target.actvBrandNext = null;
        target.actvBrandNoneRemote = null;

        // Clearing the fields above leaves the listeners attached, so each one is removed through
        // the view kept on this binding.
        actvBrandNextView.setOnClickListener(null);
        actvBrandNextView = null;
        actvBrandNoneRemoteView.setOnClickListener(null);
        actvBrandNoneRemoteView = null;
        topAcivBackView.setOnClickListener(null);
        topAcivBackView = null;

        target = null;
    }
}
