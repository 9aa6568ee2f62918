/*
 * Finds the avatar, user name, delete button, share time and share state views for a share user
 * row holder and assigns them to its fields, and unbind later clears all five and the holder
 * reference. The constructor does the binding, and unbind is valid once.
 */
package com.obvifen.smarthome_app.adapters;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.obvifen.smarthome_app.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class ShareUserHolderUnbinder<T extends ShareUserAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public ShareUserHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType fails with an error that names the quoted field if a view is
        // missing or of another type, so each id must exist in the row layout with the class given
        // here.
        target.circleImaview = finder.findRequiredViewAsType(source, R.id.circle_imaview, "field 'circleImaview'", CircleImageView.class);
        target.tvShareUser = finder.findRequiredViewAsType(source, R.id.tv_share_user, "field 'tvShareUser'", TextView.class);
        target.btnDelete = finder.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
        target.tvShareTime = finder.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
        target.tvShareState = finder.findRequiredViewAsType(source, R.id.tv_share_state, "field 'tvShareState'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T target = this.target;
        // Because the holder reference is nulled at the end, a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.circleImaview = null;
        target.tvShareUser = null;
        target.btnDelete = null;
        target.tvShareTime = null;
        target.tvShareState = null;
        // Dropping the holder last keeps the adapter's holder from being reachable through this
        // unbinder after release.
        this.target = null;
    }
}
