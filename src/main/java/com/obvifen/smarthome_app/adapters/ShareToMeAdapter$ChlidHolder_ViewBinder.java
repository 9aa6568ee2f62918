/*
 * Lets ButterKnife bind a share-to-me child holder by creating the unbinder whose constructor
 * performs the view lookups and whose unbind clears them.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class ShareToMeAdapter$ChlidHolder_ViewBinder implements ViewBinder<ShareToMeAdapter.ChlidHolder> {
    @Override
    public Unbinder bind(Finder finder, ShareToMeAdapter.ChlidHolder target, Object source) {
        return new ShareToMeChildViewHolderUnbinder<>(target, finder, source);
    }
}
