/*
 * Binds Rm3KeyIconsActivity's title, a ViewPagerIndicator, a ViewPager and a RecyclerView, and
 * sends back-view clicks to the activity's onViewClicked(), which takes no arguments. unbind()
 * clears the four fields, detaches the back listener and nulls target, so a second call throws.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class Rm3KeyIconsActivityBinding<T extends Rm3KeyIconsActivity> implements Unbinder {
    protected T target;
    /**
     * This is the only view with a listener, and it is not on the activity, so this field is the
     * only handle unbind() has for it.
     */
    private View topAcivBackView;

    public Rm3KeyIconsActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.topActvTitle = finder.findRequiredViewAsType(source, R.id.top_actv_title, "field 'topActvTitle'", AppCompatTextView.class);
        // The indicator and the pager are bound separately; this binding does not link them.
        target.vpiCustomKey = finder.findRequiredViewAsType(source, R.id.vpi_custom_key, "field 'vpiCustomKey'", ViewPagerIndicator.class);
        target.vpCustomKey = finder.findRequiredViewAsType(source, R.id.vp_custom_key, "field 'vpCustomKey'", ViewPager.class);
        target.rvCustomKey = finder.findRequiredViewAsType(source, R.id.rv_custom_key, "field 'rvCustomKey'", RecyclerView.class);
        topAcivBackView = finder.findRequiredView(source, R.id.top_aciv_back, "method 'onViewClicked'");
        topAcivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is not passed on; back is the only view wired here.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topActvTitle = null;
        target.vpiCustomKey = null;
        target.vpCustomKey = null;
        target.rvCustomKey = null;

        // This removes the listener, which still holds the activity through the captured
        // constructor parameter.
        topAcivBackView.setOnClickListener(null);
        topAcivBackView = null;

        target = null;
    }
}
