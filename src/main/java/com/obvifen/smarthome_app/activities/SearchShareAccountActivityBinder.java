/*
 * Binds the share account search screen. An input box, a confirm button, a result text and a
 * RecyclerView go into the activity's fields, and the confirm and back buttons call onHandleClick
 * through debounced listeners. unbind nulls the four fields, detaches both listeners and clears
 * target, and it can be called only once.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

/**
 * 作用  : 解除绑定 <br/>
 */


public class SearchShareAccountActivityBinder<T extends SearchShareAccountActivity> implements Unbinder {
    protected T target;

    private View baseTopLeftView;
    private View shareSureView;

    public SearchShareAccountActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;

        target.etShareInput = finder.findRequiredViewAsType(source, R.id.et_share_input, "field 'etShareInput'", EditText.class);

        // The confirm button is looked up once and used twice: cast into the shareSure field and
        // kept untyped so unbind can remove its listener.
        view = finder.findRequiredView(source, R.id.share_sure, "field 'shareSure' and method 'onHandleClick'");
        target.shareSure = finder.castView(view, R.id.share_sure, "field 'shareSure'", RoundTextView.class);
        shareSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHandleClick(view);
            }
        });

        target.tvSearchResult = finder.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
        // The RecyclerView is only stored; this class sets no adapter or layout manager on it.
        target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);

        // The back button has no activity field. onHandleClick receives it and must tell it from
        // shareSure by the view passed in.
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
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.etShareInput = null;
        target.shareSure = null;
        target.tvSearchResult = null;
        target.recyclerview = null;
        // Removing the listeners drops the anonymous classes that hold target.
        shareSureView.setOnClickListener(null);
        shareSureView = null;
        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;
        this.target = null;
    }
}
