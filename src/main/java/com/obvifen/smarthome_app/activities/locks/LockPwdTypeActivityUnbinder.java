/*
 * Attaches debounced click listeners to four views of LockPwdTypeActivity: the top-left button and
 * the net, once and recycle entries. Every click is forwarded to target.onViewClicked, and no view
 * fields are assigned on the target. Each view is kept privately so unbind can remove its
 * listener. unbind then nulls target, so any later call throws.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

public class LockPwdTypeActivityUnbinder<T extends LockPwdTypeActivity> implements Unbinder {
    protected T target;
    private View viewBaseTopLeft;
    private View viewPwdNet;
    private View viewPwdOnce;
    private View viewPwdRecycle;

    public LockPwdTypeActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // This binder only wires clicks, so it uses findRequiredView without a cast. A missing id
        // still throws during construction.
        View view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        viewBaseTopLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pwd_net, "method 'onViewClicked'");
        viewPwdNet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pwd_once, "method 'onViewClicked'");
        viewPwdOnce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pwd_recy, "method 'onViewClicked'");
        viewPwdRecycle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // No target fields were assigned, so only the listeners and target need clearing. This
        // check still rejects a second call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        viewBaseTopLeft.setOnClickListener(null);
        viewBaseTopLeft = null;
        viewPwdNet.setOnClickListener(null);
        viewPwdNet = null;
        viewPwdOnce.setOnClickListener(null);
        viewPwdOnce = null;
        viewPwdRecycle.setOnClickListener(null);
        viewPwdRecycle = null;

        this.target = null;
    }
}
