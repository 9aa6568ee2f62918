/*
 * Binds LockPwdRecycleActivity's start and end time texts, its week-cycle text and its
 * CleverRecyclerView. It also wires four click-only views: the top-left and top-right buttons and
 * the start-time and end-time rows. The debounced listeners on all four call target.onViewClicked.
 * None of the clickable views has a field on the target, so the private fields here are the only
 * references unbind has to detach them. unbind works once; afterwards target is null and a second
 * call throws.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obvifen.smarthome_app.R;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

public class LockPwdRecycleActivityUnbinder<T extends LockPwdRecycleActivity> implements Unbinder {
    protected T target;
    private View viewBaseTopLeft;
    private View viewBaseTopRight;
    private View viewStartTime;
    private View viewEndTime;

    public LockPwdRecycleActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvStartTimerValue = finder.findRequiredViewAsType(source, R.id.tv_start_timer_value, "field 'tvStartTimerValue'", TextView.class);
        target.tvEndTimerValue = finder.findRequiredViewAsType(source, R.id.tv_end_timer_value, "field 'tvEndTimerValue'", TextView.class);
        target.weekTextCycle = finder.findRequiredViewAsType(source, R.id.week_text_cycle, "field 'weekTextCycle'", TextView.class);
        // The CleverRecyclerView is found and cast like the framework views. A layout that lacks
        // this id, or that uses another class for it, fails here, and the quoted field name
        // appears in the message.
        target.cleverRecyclerViewTime = finder.findRequiredViewAsType(source, R.id.clever_recycler_view_time, "field 'cleverRecyclerViewTime'", CleverRecyclerView.class);
        View view = finder.findRequiredView(source, R.id.base_top_left, "method 'onViewClicked'");
        viewBaseTopLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.base_top_right, "method 'onViewClicked'");
        viewBaseTopRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The time rows share onViewClicked with the title-bar buttons, so the activity must
        // branch on the view id to tell them apart.
        view = finder.findRequiredView(source, R.id.lly_start_time, "method 'onViewClicked'");
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.lly_end_time, "method 'onViewClicked'");
        viewEndTime = view;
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

        // Only these four typed fields were assigned on the target. The clickable views are
        // released through the private fields below.
        target.tvStartTimerValue = null;
        target.tvEndTimerValue = null;
        target.weekTextCycle = null;
        target.cleverRecyclerViewTime = null;

        viewBaseTopLeft.setOnClickListener(null);
        viewBaseTopLeft = null;
        viewBaseTopRight.setOnClickListener(null);
        viewBaseTopRight = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;

        this.target = null;
    }
}
