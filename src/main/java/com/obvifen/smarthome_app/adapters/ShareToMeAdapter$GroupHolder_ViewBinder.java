package com.obvifen.smarthome_app.adapters;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Connects GroupHolder to its unbinder. unbind() later releases the holder's view references.
 */
public final class ShareToMeAdapter$GroupHolder_ViewBinder implements TargetBinder<ShareToMeAdapter.GroupHolder> {
    @Override
    public Unbinder bind(ViewFinder finder, ShareToMeAdapter.GroupHolder target, Object source) {
        return new ShareToMeGroupViewHolderUnbinder<>(target, finder, source);
    }
}
