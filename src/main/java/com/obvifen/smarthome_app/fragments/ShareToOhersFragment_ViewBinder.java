/*
 * Hands ButterKnife the binder for ShareToOhersFragment by building a ShareToOthersFragmentBinder
 * over the given target, finder and source.
 */
package com.obvifen.smarthome_app.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class ShareToOhersFragment_ViewBinder implements ViewBinder<ShareToOhersFragment> {
  @Override public Unbinder bind(Finder finder, ShareToOhersFragment target, Object source) {
    return new ShareToOthersFragmentBinder<>(target, finder, source);
  }
}
