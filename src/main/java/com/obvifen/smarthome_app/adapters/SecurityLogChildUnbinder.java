/*
 * Binds a SecurityLogAdapter child row holder through ButterKnife: a RoundTimelineView, the time
 * text, the device icon, the log text and the whole item view. Each is looked up by resource id in
 * source. unbind nulls the five fields and drops target, after which another unbind throws.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.Finder;

import android.support.v7.widget.AppCompatImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.timeline.RoundTimelineView;

public class SecurityLogChildUnbinder<T extends SecurityLogAdapter.ChildViewHolder> implements Unbinder {
    protected T target;

    public SecurityLogChildUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.timeline = finder.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", RoundTimelineView.class);
        target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The icon is bound as AppCompatImageView, so the layout must supply that class or a
        // subclass under this id.
        target.deviceIcon = finder.findRequiredViewAsType(source, R.id.device_icon, "field 'deviceIcon'", AppCompatImageView.class);
        target.tvLogDes = finder.findRequiredViewAsType(source, R.id.tv_log_des, "field 'tvLogDes'", TextView.class);
        // The item view is taken with findRequiredView as a plain View, so only its presence is
        // checked.
        target.itemView = finder.findRequiredView(source, R.id.item_view, "field 'itemView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.timeline = null;
        target.tvTime = null;
        target.deviceIcon = null;
        target.tvLogDes = null;
        target.itemView = null;

        this.target = null;
    }
}
