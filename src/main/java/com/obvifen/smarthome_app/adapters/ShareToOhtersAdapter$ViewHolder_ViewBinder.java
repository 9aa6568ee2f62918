package com.obvifen.smarthome_app.adapters;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Connects ViewHolder to its unbinder. unbind() later releases the holder's view references.
 */
public final class ShareToOhtersAdapter$ViewHolder_ViewBinder implements TargetBinder<ShareToOhtersAdapter.ViewHolder> {
    @Override
    public Unbinder bind(ViewFinder finder, ShareToOhtersAdapter.ViewHolder target, Object source) {
        return new ShareToOthersViewHolderUnbinder<>(target, finder, source);
    }
}
