/*
 * Looks up three clickable views in the activity's layout and sends each tap to the activity's
 * onViewClicked, then undoes this on unbind. No view is written into an activity field. The
 * constructor keeps each view privately so that unbind can detach its listener. unbind may run
 * only once, because it nulls target and throws on a second call.
 */
package com.obvifen.smarthome_app.activities;

import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

/**
 * 作用  : 解除绑定 <br/>
 */
public class QrLoginActivityBinder<T extends QrLoginActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; null means the bindings are already
     * released.
     */
    protected T target;
    // base_top_left
    private View baseTopLeftView;
    private View rtvQrcodeLoginView;
    private View tvQrcodeLoginCancelView;

    public QrLoginActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;

        // base_top_left
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        baseTopLeftView = view;
        // DebouncingOnClickListener drops rapid repeat taps. All three views share one handler,
        // which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        // findRequiredView fails with an error naming the id and 'onViewClicked' if the layout
        // lacks this view, so every id here must exist.
        view = finder.findRequiredView(source, R.id.rtv_qrcode_login, "method 'onViewClicked'");
        rtvQrcodeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        view = finder.findRequiredView(source, R.id.tv_qrcode_login_cancel, "method 'onViewClicked'");
        tvQrcodeLoginCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Removing the listener drops the anonymous class that captures target, so the view no
        // longer holds the activity.
        baseTopLeftView.setOnClickListener(null);
        baseTopLeftView = null;

        rtvQrcodeLoginView.setOnClickListener(null);
        rtvQrcodeLoginView = null;

        tvQrcodeLoginCancelView.setOnClickListener(null);
        tvQrcodeLoginCancelView = null;

        target = null;
    }
}
