/*
 * Binds the file-name text view of a camera playback child holder from its source view, and clears
 * that reference again on unbind.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;

public class CameraChildHolderUnbinder<T extends CameraPlayBackAdapter.ChildViewHolder> implements Unbinder {
    protected T target;

    public CameraChildHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.itemFileName = finder.findRequiredViewAsType(source, R.id.item_child_file_name, "field 'itemFileName'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T target = this.target;
        // The holder reference is nulled at the end of unbind, so a second call lands here and
        // throws; each binding can be released once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.itemFileName = null;
        this.target = null;
    }
}
