/*
 * Binds Rm3CustomActivity's title, the two right-hand top-bar views, a RecyclerView and a bottom
 * FrameLayout. It sends clicks on four views to onViewClicked(View): the right-hand text view, the
 * right-hand image view, the back view and the add-keys view. The back and add-keys views are
 * never stored on the activity. unbind() clears five fields, removes the four listeners and then
 * nulls target, so it can run only once.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Rm3CustomActivityBinding<T extends Rm3CustomActivity> implements Unbinder {
    protected T target;
    /**
     * Four clickable views are kept here, including two the activity never holds, so all four
     * listeners can be removed in unbind().
     */
    private View topActvRightView;
    private View topAcivRightView;
    private View topAcivBackView;
    private View actvAddKeysView;

    public Rm3CustomActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        // Unlike in the air screen, the right-hand text view is clickable here, so it is both a
        // field and a listener source.
        View topActvRight = finder.findRequiredView(source, R.id.top_actv_right, "field 'topActvRight' and method 'onViewClicked'");
        target.topActvRight = finder.castView(topActvRight, R.id.top_actv_right, "field 'topActvRight'", AppCompatTextView.class);
        topActvRightView = topActvRight;
        topActvRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both right-hand views report to the same handler and are told apart only by the View
        // passed in.
        View topAcivRight = finder.findRequiredView(source, R.id.top_aciv_right, "field 'topAcivRight' and method 'onViewClicked'");
        target.topAcivRight = finder.castView(topAcivRight, R.id.top_aciv_right, "field 'topAcivRight'", AppCompatImageView.class);
        topAcivRightView = topAcivRight;
        topAcivRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list and the bottom layout are fields only; this binding installs no listener on
        // either.
        target.rvRm3Customer = finder.findRequiredViewAsType(source, R.id.rv_rm3_customer, "field 'rvRm3Customer'", RecyclerView.class);
        target.flBottom = finder.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        topAcivBackView = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
        topAcivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The add-keys view exists only as a click source, so the lookup description names just
        // the method.
        actvAddKeysView = finder.findRequiredView(source, R.id.actv_add_keys, "method 'onViewClicked'");
        actvAddKeysView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // It shares the handler with the top-bar views, so onViewClicked has to branch on
                // the clicked view.
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A repeat call throws, since target is nulled only at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topActvTitle = null;
        target.topActvRight = null;
        target.topAcivRight = null;
        target.rvRm3Customer = null;
        target.flBottom = null;

        // The listeners are removed after the fields are cleared, because nulling a field does not
        // unhook the listener on the view.
        topActvRightView.setOnClickListener(null);
        topActvRightView = null;
        topAcivRightView.setOnClickListener(null);
        topAcivRightView = null;
        topAcivBackView.setOnClickListener(null);
        topAcivBackView = null;
        actvAddKeysView.setOnClickListener(null);
        actvAddKeysView = null;

        // Clearing target last lets the guard above catch any later unbind().
        target = null;
    }
}
