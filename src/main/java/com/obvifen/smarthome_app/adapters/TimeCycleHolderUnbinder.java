/*
 * Binds the week text view and its surrounding layout into a week cell holder from the source
 * view, and releases both on unbind.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class TimeCycleHolderUnbinder<T extends TimeCycleAdapter.TimeCycleViewHolder> implements Unbinder {
    protected T target;

    public TimeCycleHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.itemWeekText = finder.findRequiredViewAsType(source, R.id.item_week_text, "field 'itemWeekText'", TextView.class);
        target.itemWeekTextLayout = finder.findRequiredViewAsType(source, R.id.item_week_text_layout, "field 'itemWeekTextLayout'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // unbind nulls the holder reference last, so a second call throws here instead of
            // clearing the views twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.itemWeekText = null;
        target.itemWeekTextLayout = null;
        this.target = null;
    }
}
