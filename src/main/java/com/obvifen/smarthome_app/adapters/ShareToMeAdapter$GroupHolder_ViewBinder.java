/*
 * Lets ButterKnife bind a share-to-me group holder by creating the unbinder whose constructor
 * performs the view lookups and whose unbind clears them.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class ShareToMeAdapter$GroupHolder_ViewBinder implements ViewBinder<ShareToMeAdapter.GroupHolder> {
    @Override
    public Unbinder bind(Finder finder, ShareToMeAdapter.GroupHolder target, Object source) {
        return new ShareToMeGroupViewHolderUnbinder<>(target, finder, source);
    }
}
