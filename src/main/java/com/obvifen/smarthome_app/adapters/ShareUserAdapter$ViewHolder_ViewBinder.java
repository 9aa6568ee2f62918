package com.obvifen.smarthome_app.adapters;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

/**
 * Connects ViewHolder to its unbinder. unbind() later releases the holder's view references.
 */
public final class ShareUserAdapter$ViewHolder_ViewBinder implements ViewBinder<ShareUserAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ShareUserAdapter.ViewHolder target, Object source) {
        return new ShareUserHolderUnbinder<>(target, finder, source);
    }
}
