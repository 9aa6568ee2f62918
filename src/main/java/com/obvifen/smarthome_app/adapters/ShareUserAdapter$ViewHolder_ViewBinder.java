package com.obvifen.smarthome_app.adapters;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Connects ViewHolder to its unbinder. unbind() later releases the holder's view references.
 */
public final class ShareUserAdapter$ViewHolder_ViewBinder implements TargetBinder<ShareUserAdapter.ViewHolder> {
    @Override
    public Unbinder bind(ViewFinder finder, ShareUserAdapter.ViewHolder target, Object source) {
        return new ShareUserHolderUnbinder<>(target, finder, source);
    }
}
