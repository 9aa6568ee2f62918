/*
 * Binds LockPwdSetActivity's hint text and three clickable views: the top-left button and the set
 * and delete buttons. Every click goes through the same debounced path into target.onViewClicked.
 * unbind reverses this by clearing tvPwdHint, removing the three listeners and nulling target. A
 * second call then throws IllegalStateException.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class LockPwdSetActivityUnbinder<T extends LockPwdSetActivity> implements Unbinder {
    protected T target;
    private View viewBaseTopLeft;
    private View viewPwdSet;
    private View viewPwdDelete;

    public LockPwdSetActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvPwdHint = finder.findRequiredViewAsType(source, R.id.tv_pwd_hint, "field 'tvPwdHint'", TextView.class);
        View view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        viewBaseTopLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The set and delete buttons are bound only for clicks, so viewPwdSet and viewPwdDelete
        // are the only references later used to detach them.
        view = finder.findRequiredView(source, R.id.rv_pwd_set, "method 'onViewClicked'");
        viewPwdSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rv_pwd_delete, "method 'onViewClicked'");
        viewPwdDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // tvPwdHint is the only field this unbinder assigns on the target.
        target.tvPwdHint = null;

        viewBaseTopLeft.setOnClickListener(null);
        viewBaseTopLeft = null;
        viewPwdSet.setOnClickListener(null);
        viewPwdSet = null;
        viewPwdDelete.setOnClickListener(null);
        viewPwdDelete = null;

        this.target = null;
    }
}
