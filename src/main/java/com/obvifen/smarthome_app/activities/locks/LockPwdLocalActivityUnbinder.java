/*
 * Binds the local-password screen of LockPwdLocalActivity. Text and input views, a cycle row, a
 * set button, two icon views and the top-left button are looked up from source and stored on the
 * target. Five of these views get debounced listeners, and all of them call the single
 * target.onViewClicked, which has to tell them apart by view id. Each clickable view is also kept
 * in a private field. unbind clears the target's fields, detaches those five listeners and then
 * nulls target, which is what makes a second unbind throw.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;

public class LockPwdLocalActivityUnbinder<T extends LockPwdLocalActivity> implements Unbinder {
    protected T target;
    /**
     * There is one reference for each view that received a listener. These are the only views
     * unbind detaches, so a new click binding needs a field here and a matching line in unbind.
     */
    private View viewShowLocal;
    private View viewLockCycle;
    private View viewLockSet;
    private View viewShowNet;
    private View viewBaseTopLeft;

    public LockPwdLocalActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, so a
        // layout that lacks one of these ids fails during binding instead of leaving a null field.
        target.tvLockVerify = finder.findRequiredViewAsType(source, R.id.tv_lock_verify, "field 'tvLockVerify'", TextView.class);
        target.etLockNet = finder.findRequiredViewAsType(source, R.id.et_lock_net, "field 'etLockNet'", EditText.class);
        target.etLockLocal = finder.findRequiredViewAsType(source, R.id.et_lock_local, "field 'etLockLocal'", EditText.class);
        // One lookup feeds both the typed field and the listener, so the same View instance sits
        // on the target and in viewLockCycle.
        View view = finder.findRequiredView(source, R.id.ll_lock_set_cycle, "field 'llLockCycle' and method 'onViewClicked'");
        target.llLockCycle = finder.castView(view, R.id.ll_lock_set_cycle, "field 'llLockCycle'", LinearLayout.class);
        viewLockCycle = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so rapid
        // repeat taps are not all forwarded to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLockSetCycle = finder.findRequiredViewAsType(source, R.id.tv_lock_set_cycle, "field 'tvLockSetCycle'", TextView.class);
        view = finder.findRequiredView(source, R.id.rtv_lock_set, "field 'rtvLockSet' and method 'onViewClicked'");
        target.rtvLockSet = finder.castView(view, R.id.rtv_lock_set, "field 'rtvLockSet'", RoundTextView.class);
        viewLockSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_show_net, "field 'ivShowNet' and method 'onViewClicked'");
        target.ivShowNet = finder.castView(view, R.id.iv_show_net, "field 'ivShowNet'", ImageView.class);
        viewShowNet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_show_local, "field 'ivShowLocal' and method 'onViewClicked'");
        target.ivShowLocal = finder.castView(view, R.id.iv_show_local, "field 'ivShowLocal'", ImageView.class);
        viewShowLocal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // base_top_left gets no field on the target; the view is looked up only to attach the
        // click listener.
        view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        viewBaseTopLeft = view;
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
        // target is nulled only at the very end of unbind, so this check passes on the first call
        // and rejects every later one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvLockVerify = null;
        target.etLockNet = null;
        target.etLockLocal = null;
        target.llLockCycle = null;
        target.tvLockSetCycle = null;
        target.rtvLockSet = null;
        target.ivShowNet = null;
        target.ivShowLocal = null;

        // Each anonymous listener captures the activity, so leaving a listener attached would keep
        // the activity reachable from its view after unbinding.
        viewLockCycle.setOnClickListener(null);
        viewLockCycle = null;
        viewLockSet.setOnClickListener(null);
        viewLockSet = null;
        viewShowNet.setOnClickListener(null);
        viewShowNet = null;
        viewShowLocal.setOnClickListener(null);
        viewShowLocal = null;
        viewBaseTopLeft.setOnClickListener(null);
        viewBaseTopLeft = null;

        this.target = null;
    }
}
