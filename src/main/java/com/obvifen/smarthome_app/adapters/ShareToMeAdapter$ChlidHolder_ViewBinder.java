package com.obvifen.smarthome_app.adapters;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Connects ChlidHolder to its unbinder. unbind() later releases the holder's view references.
 */
public final class ShareToMeAdapter$ChlidHolder_ViewBinder implements TargetBinder<ShareToMeAdapter.ChlidHolder> {
    @Override
    public Unbinder bind(ViewFinder finder, ShareToMeAdapter.ChlidHolder target, Object source) {
        return new ShareToMeChildViewHolderUnbinder<>(target, finder, source);
    }
}
