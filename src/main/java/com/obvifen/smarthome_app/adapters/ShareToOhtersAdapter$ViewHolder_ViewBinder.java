package com.obvifen.smarthome_app.adapters;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

/**
 * Connects ViewHolder to its unbinder. unbind() later releases the holder's view references.
 */
public final class ShareToOhtersAdapter$ViewHolder_ViewBinder implements ViewBinder<ShareToOhtersAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ShareToOhtersAdapter.ViewHolder target, Object source) {
        return new ShareToOthersViewHolderUnbinder<>(target, finder, source);
    }
}
