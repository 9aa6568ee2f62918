/*
 * Binds the two match views of an RvMatchAdapter.ViewHolder in its constructor, with the Finder
 * failing if either required view is absent, and clears them on unbind. unbind works once: after
 * it the target is null, so a second call throws IllegalStateException.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import butterknife.internal.Finder;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class MatchViewHolderUnbinder<T extends RvMatchAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public MatchViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // The quoted field description is the text the Finder puts in its error when the view is
        // missing or has the wrong type.
        target.acivItemMatch = finder.findRequiredViewAsType(source, R.id.aciv_item_match, "field 'acivItemMatch'", AppCompatImageView.class);
        target.actvItemMatch = finder.findRequiredViewAsType(source, R.id.actv_item_match, "field 'actvItemMatch'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target.acivItemMatch = null;
        this.target.actvItemMatch = null;
        this.target = null;
    }
}
